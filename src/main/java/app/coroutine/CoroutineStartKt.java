package app.coroutine;

import functions.ShakeDetector;
import functions.StyleableIds;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import core.ImeCallback;
import core.InAppWebViewClient;
import core.KeyboardState;

import continuation.SupportCredentials;

import intrinsics.CoroutineIntrinsics;

public final class CoroutineStartKt {
    /**
     * Creates a coroutine from {@code block} and starts it through its dispatcher.
     * If starting fails, {@code completion} is resumed with the failure.
     */
    public static final <R, T> void startCoroutineCancellable(StyleableIds<? super R, ? super SupportCredentials<? super T>, ? extends Object> block, R receiver, SupportCredentials<? super T> completion, ShakeDetector<? super Throwable, ImeCallback> onCancellation) {
        // Both the creation and the dispatch run inside this try, so a throw from either step ends
        // up as a failure result on completion instead of escaping to the caller.
        try {
            SupportCredentials created = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutineUnintercepted(block, receiver, completion));
            KeyboardState.Companion companion = KeyboardState.Companion;
            // The coroutine is started by resuming it with the unit value; onCancellation may be
            // null and is handed to the dispatcher unchanged.
            DispatchedContinuationKt.resumeCancellableWith(created, KeyboardState.wrapResult(ImeCallback.INSTANCE), onCancellation);
        } catch (Throwable th) {
            KeyboardState.Companion companion2 = KeyboardState.Companion;
            completion.resumeWith(KeyboardState.wrapResult(InAppWebViewClient.createFailure(th)));
        }
    }

    /**
     * Resumes {@code supportCredentials} through its dispatcher; a failure is passed to
     * {@code supportCredentials2}.
     */
    public static final void resumeCancellable(SupportCredentials<? super ImeCallback> supportCredentials, SupportCredentials<?> supportCredentials2) {
        try {
            SupportCredentials intercepted = CoroutineIntrinsics.intercepted(supportCredentials);
            KeyboardState.Companion companion = KeyboardState.Companion;
            // The trailing 2 marks the omitted onCancellation argument, so the default-argument
            // helper passes null for it.
            DispatchedContinuationKt.resumeCancellableWith$default(intercepted, KeyboardState.wrapResult(ImeCallback.INSTANCE), null, 2, null);
        } catch (Throwable th) {
            KeyboardState.Companion companion2 = KeyboardState.Companion;
            supportCredentials2.resumeWith(KeyboardState.wrapResult(InAppWebViewClient.createFailure(th)));
        }
    }

    // Bit 4 of the mask means onCancellation was omitted and defaults to null.
    public static void startCoroutineCancellable$default(StyleableIds block, Object receiver, SupportCredentials completion, ShakeDetector onCancellation, int mask, Object unused) {
        // For example, mask 4 drops the given onCancellation and starts with null, while mask 0
        // keeps it.
        startCoroutineCancellable(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }
}
