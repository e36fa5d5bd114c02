/*
 * Toggles the night-mode setting when the device is shaken, reading the accelerometer through
 * SensorManager. startSensor looks up the manager and sensor once and registers the listener, and
 * stopSensor unregisters it. The listener's own fields carry the previous sample and timing from
 * one event to the next. On each accepted shake, the flipped value is saved under the nightmode
 * key and EventHandlerManager notifies its listeners.
 */
package cn.ralvonex.android.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.ralvonex.android.config.RalvonexUserConfiguration;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.module.EventSimpleListener;

import java.util.Date;

@SuppressWarnings("deprecation")
public class SensorManagerHelper {

    private final Context context;
    private final EventSimpleListener.OnNightModeChangedEventListener onNightModeListener;

    public SensorManagerHelper(Context context, EventSimpleListener.OnNightModeChangedEventListener onNightModeListener) {
        this.context = context;
        this.onNightModeListener = onNightModeListener;
    }

    /**
     * The fields of this anonymous listener persist between events: the previous sample, the time
     * of the last processed sample, and the time of the last toggle.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {

        private static final int SHAKE_THRESHOLD = 2000;

        private float last_x;
        private float last_y;
        private float last_z;
        private long lastUpdate;
        private float x;
        private float y;
        private float z;
        private long lastChangeDate;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent e) {
            if (e.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Configuration is read on every event, so a change to the allow setting or the
                // mode takes effect on the next sample; the value close turns toggling off.
                RalvonexUserConfiguration userConfiguration = (RalvonexUserConfiguration) UserConfigurationUtils.getConfig(context);
                String nightModeAllowValues = userConfiguration.getNightModeAllow();
                if (nightModeAllowValues.equals("close")){
                    return;
                }
                boolean nightmode = userConfiguration.isNightMode();
                // With innight, events are skipped at hours 2 through 21, so toggling works only
                // at hours 22, 23, 0 and 1.
                if (nightModeAllowValues.equals("innight")){
                    Date date = new Date();
                    if(date.getHours() < 22 && date.getHours() > 1){
                        return;
                    }
                }

                long curTime = System.currentTimeMillis();
                // Samples less than 100 ms after the last processed one are dropped. On the first
                // event lastUpdate is 0, so diffTime is the whole epoch time and speed is near
                // zero; that sample only seeds last_x, last_y and last_z.
                if ((curTime - lastUpdate) > 100) {
                    long diffTime = (curTime - lastUpdate);
                    lastUpdate = curTime;
                    x = e.values[SensorManager.DATA_X];
                    y = e.values[SensorManager.DATA_Y];
                    z = e.values[SensorManager.DATA_Z];
                    // Speed is the change in the summed axes per millisecond, scaled by 10000. For
                    // example, a sum going from 9.8 to 40.0 over 100 ms gives 30.2 / 100 * 10000 =
                    // 3020, which is above 2000; at 100 ms the sum must change by more than 20.
                    float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
                    if (speed > SHAKE_THRESHOLD) {

                        // lastChangeDate stays 0 until the first toggle, so the first shake is
                        // never held back.
                        boolean flag = true;

                        // ignore shakes within 2 seconds of the last toggle
                        if (lastChangeDate > 0 && (curTime - lastChangeDate) < 2000) {
                            flag = false;
                        }
                        if (flag) {
                            lastChangeDate = curTime;
                            if (nightmode == false) {
                                nightmode = true;
                            } else {
                                nightmode = false;
                            }
                            // The flipped value is saved as the string true or false, then
                            // listeners are notified.
                            UserConfigurationUtils.saveConfig(context, "nightmode", Boolean.toString(nightmode));
                            EventHandlerManager.getInstance().notifyNightModeChanged();
                        }
                    }
                    // The last sample is updated whether or not a shake was detected.
                    last_x = x;
                    last_y = y;
                    last_z = z;
                }
            }
        }
    };
    private Sensor sensor;
    private SensorManager sensorMgr;

    public void startSensor() {
        if (sensorMgr == null) {
            sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (sensorMgr != null) {
            sensorMgr.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stopSensor() {
        // Any exception from unregistering is printed and swallowed.
        try {
            if (sensorMgr != null) {
                sensorMgr.unregisterListener(sensorEventListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
