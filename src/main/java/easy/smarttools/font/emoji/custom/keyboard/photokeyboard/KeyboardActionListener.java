package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

/**
 * Receives shake and raw accelerometer events from the sensor helper.
 */
public interface KeyboardActionListener {

	public void onShake(float totalForce);

	public void onAccelerometer(float x, float y, float z);
}
