/*
 * Moves subscription and disposal of an Observable onto the io scheduler and delivers its items on
 * the Android main thread, leaving the items unchanged.
 */
package app.api

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal object SchedulerTransformer : ObservableTransformer<Any, Any> {
    override fun apply(observable: Observable<Any>): Observable<Any> {
        return observable
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
