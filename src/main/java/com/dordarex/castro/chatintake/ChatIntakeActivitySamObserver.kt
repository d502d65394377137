package com.dordarex.castro.chatintake

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ChatIntakeActivitySamObserver(private val function: (Any) -> Unit) :
    Observer<Any>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any) {
        function(value)
    }

    /**
     * Equality follows the wrapped function, so two wrappers around the same lambda count as one
     * observer.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter)
            functionDelegate == other.functionDelegate
        else false
    }

    /**
     * Hashes the same delegate that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
