package app.api

import io.reactivex.ObservableTransformer

/**
 * Hands out the shared SchedulerTransformer typed for any item type.
 */
object TransformerProvider {
    fun <T> threadTransformer(): ObservableTransformer<T, T> {
        // The unchecked cast holds because the transformer only switches schedulers and never
        // touches item values.
        return SchedulerTransformer as ObservableTransformer<T, T>
    }
}
