package app.config

import com.sollavex.face_plus.bean.FaceplusResult

object ServerChecks {
    /**
     * The server answered the request itself: Face++ fills error_message only when it refuses a
     * call (bad key, bad image, over quota), so an empty one means the body can be read.
     */
    fun isValidServer(result: FaceplusResult): Boolean {
        return result.error_message.isNullOrEmpty()
    }
}
