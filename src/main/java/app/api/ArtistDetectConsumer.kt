package app.api

import com.sollavex.face_plus.bean.FaceplusDetectResult
import io.reactivex.functions.Consumer

// Tags each detection result with the position it was requested for
internal class ArtistDetectConsumer(val position: Int) : Consumer<FaceplusDetectResult>{

    /**
     * Sets the position on the result object itself, so later subscribers can match the response
     * to its request.
     */
    @Throws(Exception::class)
    override fun accept(result: FaceplusDetectResult) {
        if (result is FaceplusDetectResult) {
            result.position = position
        }
    }
}
