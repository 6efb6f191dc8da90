package app.api

import com.sollavex.face_plus.bean.FaceplusDetectResult
import io.reactivex.functions.Consumer

// Tags each detection result with the position it was requested for
internal class FaceDetectConsumer(val position: Int) : Consumer<FaceplusDetectResult>{

    /**
     * Writes the position onto the result object itself. Concurrent detections can then be matched
     * to the slot that asked.
     */
    @Throws(Exception::class)
    override fun accept(result: FaceplusDetectResult) {
        if (result is FaceplusDetectResult) {
            result.position = position
        }
    }
}
