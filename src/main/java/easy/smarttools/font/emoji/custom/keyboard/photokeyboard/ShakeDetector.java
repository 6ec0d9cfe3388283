/*
 * Detects shakes from the accelerometer using only static state. isAvailable stores the context
 * and caches whether an accelerometer exists. start reads that stored context, so isAvailable must
 * first be called with a non-null context. The shared listener compares the sum of the three axes
 * between consecutive samples, reports a shake through the ShakeListener when the change exceeds
 * the threshold and enough time has passed, and forwards every raw sample. stop unregisters the
 * listener but keeps its sample history.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class ShakeDetector {

	private static SensorManager sensorManager;
	private static Sensor sensor;
	
	/**
	 * Minimum change in the summed axis values, in the accelerometer's m/s² units, that counts as
	 * a shake.
	 */
	private static float threshold = 15.0f;
	static float threshold() {
		return threshold;
	}
	
	/**
	 * Milliseconds that must pass since the previous over-threshold sample before onShake fires
	 * again.
	 */
	private static int minInterval = 200;
	static int minInterval() {
		return minInterval;
	}
	
	private static ShakeListener callback;
	static ShakeListener callback() {
		return callback;
	}
	
	private static boolean registered = false;
	public static boolean isRegistered() {
		return registered;
	}
	
	
	/**
	 * Cached after the first isAvailable call; null means not yet checked.
	 */
	private static Boolean available = null;
	private static Context context = null;
	
	/**
	 * Stores the context on every call, even once availability is cached; a null context on the
	 * first call caches false for good.
	 */
	public static boolean isAvailable(Context context) {
		
		ShakeDetector.context = context;
		if (available == null){
			if ( context != null){
				sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
				List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
				available = new Boolean(list.size() > 0);
			} else
				available = Boolean.FALSE;
		}
		return available;
	}
	
	private static SensorEventListener sensorListener = new SensorEventListener() {

		private long currentTime = 0;
		private long elapsed = 0;
		private long lastSampleTime = 0;
		private long lastShakeTime = 0;
		
		private float currentX = 0;
		private float currentY = 0;
		private float currentZ = 0;
		
		private float lastX = 0;
		private float lastY = 0;
		private float lastZ = 0;
		private float delta = 0f;

		@Override
		public void onSensorChanged(SensorEvent event) {

			currentTime = event.timestamp;
            currentX = event.values[SensorManager.DATA_X];
            currentY = event.values[SensorManager.DATA_Y];
            currentZ = event.values[SensorManager.DATA_Z];
                
            // The first event only seeds the baseline values and times; no shake is reported for
            // it.
            if (lastSampleTime == 0) {
            	lastSampleTime = currentTime;
            	lastShakeTime = currentTime;
            	lastX = currentX;
            	lastY = currentY;
            	lastZ = currentZ;
            } else {
            	elapsed = currentTime - lastSampleTime;
            	// Samples whose timestamp does not advance are skipped and leave the baseline
            	// unchanged.
            	if (elapsed > 0) {
            		// Axes are summed first, so opposite changes on two axes cancel. Example:
            		// baseline (0, 0, 10) and current (10, 5, 10) give 15, not above the
            		// threshold; current (12, 5, 10) gives 17.
            		delta = Math.abs((currentX+currentY+currentZ) - lastX - lastY - lastZ);
            		if (Float.compare(delta, threshold()) > 0) {
            			// event.timestamp is in nanoseconds and minInterval in milliseconds.
            			if ((currentTime - lastShakeTime) / 1000000 >= minInterval())
            				callback().onShake(delta);
            			
            			// Moves on every over-threshold sample, even when onShake was held back,
            			// so over-threshold samples under 200 ms apart keep delaying the next
            			// callback.
            			lastShakeTime = currentTime;
            		}
            		lastX = currentX;
                	lastY = currentY;
                	lastZ = currentZ;
                	lastSampleTime = currentTime;
            	}
            }
            
			// Every sample, including the first, is forwarded raw.
			callback().onAccelerometer(currentX, currentY, currentZ);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) { }
	};
	

	
	/**
	 * Uses the first listed accelerometer at SENSOR_DELAY_GAME; registered records whether
	 * registration succeeded. With no accelerometer, nothing changes and the listener is not
	 * stored.
	 */
	public static void start(ShakeListener listener) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (list.size() > 0){
			sensor = list.get(0);
			registered = sensorManager.registerListener(sensorListener,
					sensor, SensorManager.SENSOR_DELAY_GAME);
			callback = listener;
		}
	}
	
	/**
	 * Clears registered first and swallows any exception from unregistering; a later start
	 * compares against samples from before stop.
	 */
	public static void stop() {
		registered = false ;
		try{
			if (sensorManager != null && sensorListener != null)
				sensorManager.unregisterListener(sensorListener);
		} catch (Exception e){ }
	}
}
