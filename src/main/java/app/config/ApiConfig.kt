/*
 * Holds the API key and secret that FaceApi reads on every request.
 */
package app.config

class ApiConfig {

    companion object ConfigAccess {
        var apiKey = ""
        var apiSecret = ""

        /**
         * JvmStatic lets Java callers write ApiConfig.init directly.
         */
        @JvmStatic
        fun init(apiKey: String, apiSecret: String) {
            this.apiKey = apiKey
            this.apiSecret = apiSecret
        }
    }
}
