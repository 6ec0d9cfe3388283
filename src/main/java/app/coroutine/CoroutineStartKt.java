package app.coroutine;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CoroutineStartKt {
    /**
     * Creates a coroutine from {@code block} and starts it through its dispatcher.
     * If starting fails, {@code completion} is resumed with the failure.
     */
    public static final <R, T> void startCoroutineCancellable(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion, Function1<? super Throwable, Unit> onCancellation) {
        // Both the creation and the dispatch run inside this try, so a throw from either step ends
        // up as a failure result on completion instead of escaping to the caller.
        try {
            // The coroutine is started by resuming it with the unit value; onCancellation may be
            // null and is handed to the dispatcher unchanged.
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion)), Unit.INSTANCE, onCancellation);
        } catch (Throwable th) {
            completion.resumeWith(ResultKt.createFailure(th));
        }
    }

    /**
     * Resumes {@code continuation} through its dispatcher; a failure is passed to
     * {@code fatalCompletion}.
     */
    public static final void resumeCancellable(Continuation<? super Unit> continuation, Continuation<?> fatalCompletion) {
        try {
            // onCancellation is omitted, so null is passed for it.
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(continuation), Unit.INSTANCE, null);
        } catch (Throwable th) {
            fatalCompletion.resumeWith(ResultKt.createFailure(th));
        }
    }

    // Bit 4 of the mask means onCancellation was omitted and defaults to null.
    public static void startCoroutineCancellable$default(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object unused) {
        // For example, mask 4 drops the given onCancellation and starts with null, while mask 0
        // keeps it.
        startCoroutineCancellable(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }
}
