// Stand-in for Google's voice IME trigger (not served): it asks the device's speech recogniser.
package com.google.android.voiceime;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.speech.RecognizerIntent;

public class VoiceRecognitionTrigger {

    public interface Listener {
        void onVoiceImeEnabledStatusChange();
    }

    private final InputMethodService service;
    private Listener listener;

    public VoiceRecognitionTrigger(InputMethodService service) {
        this.service = service;
    }

    public void register(Listener listener) {
        this.listener = listener;
    }

    public void unregister(Context context) {
        listener = null;
    }

    /**
     * True when some app on the device answers a speech recognition request.
     */
    public boolean isInstalled() {
        return !service.getPackageManager().queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
    }

    public boolean isEnabled() {
        return isInstalled();
    }

    /**
     * Opens the device's recogniser for the language; without one this throws
     * ActivityNotFoundException.
     */
    public void startVoiceRecognition(String language) {
        service.startActivity(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * A recogniser may have come or gone since the last field, so the listener checks again.
     */
    public void onStartInputView() {
        if (listener != null) {
            listener.onVoiceImeEnabledStatusChange();
        }
    }
}
