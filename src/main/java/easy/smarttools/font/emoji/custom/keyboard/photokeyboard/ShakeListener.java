/*
 * Callbacks from ShakeDetector: the over-threshold change for a shake, and each raw sample.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

public interface ShakeListener {

	public void onShake(float totalForce);

	public void onAccelerometer(float x, float y, float z);
}
