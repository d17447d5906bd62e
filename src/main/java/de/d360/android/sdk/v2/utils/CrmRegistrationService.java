/*
 * Runs a persisted registration state machine. init restores the state from shared preferences and
 * corrects inconsistent values. register moves NOT_ATTEMPTED or FAILED to SPAWNING_SERVICE and
 * starts D360RequestService with the register action. onServiceStart moves SPAWNING_SERVICE to
 * SENDING, sends the JSON built by prepareRegisterRequest, and ends at REGISTERED or FAILED. One
 * lock guards every transition, and init must run first because setState ignores updates until
 * then.
 */
package de.d360.android.sdk.v2.utils;

import android.content.Context;
import android.content.Intent;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.infoUtils.AppInstanceInfo;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.net.RequestUtils;
import de.d360.android.sdk.v2.parsers.CrmFirstStartResponseParser;
import de.d360.android.sdk.v2.sdk.D360Config;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service performing the first start.
 */
public class CrmRegistrationService {
    /**
     * Reentrant, so setState can take the lock again while init, register or onServiceStart
     * already hold it.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private State state = State.NOT_ATTEMPTED;
    /**
     * Becomes false once register starts from FAILED and never returns to true;
     * prepareRegisterRequest then adds fakeFirstStart to every later request.
     */
    private boolean firstAttempt = true;
    /**
     * Set at most once by init; setState persists nothing while this is false.
     */
    private boolean initialized = false;

    /**
     * Restores the registration status from the shared preferences.
     */
    public void init() {
        lock.lock();
        try {
            D360SharedPreferences sharedPreferences = D360SharedPreferences.getInstance();
            if (null != sharedPreferences && !initialized) {
                // Set before the setState calls below, because setState would otherwise drop them.
                initialized = true;
                if (null != sharedPreferences.getCrmRegistrationState()) {
                    try {
                        // valueOf throws IllegalArgumentException for a stored name that is not
                        // one of the five constants; the catch then persists FAILED.
                        state = State.valueOf(sharedPreferences.getCrmRegistrationState());
                        D360Log.i("(CrmRegistrationService#init()) state restored from shared preferences: " + state.toString());
                    } catch (IllegalArgumentException e) {
                        setState(State.FAILED);
                        D360Log.w("(CrmRegistrationService#init()) " + "unknown state, correct state to failed");
                    }
                } else {
                    // Persists NOT_ATTEMPTED, so the next init finds a stored value.
                    setState(State.NOT_ATTEMPTED);
                    D360Log.i("(CrmRegistrationService#init()) " + "clean start, set state to not attempted");
                }
                // A restored in-progress state cannot continue in a new init, so it becomes
                // FAILED, which register accepts for a retry.
                if (State.SPAWNING_SERVICE == state || State.SENDING == state) {
                    setState(State.FAILED);
                    D360Log.w("(CrmRegistrationService#init()) " + "dirty start? correct state to failed");
                }
                // The stored app instance id has the final word: REGISTERED needs an id, and an id
                // forces REGISTERED. For example, a stored SENDING with an id becomes FAILED here,
                // then REGISTERED at the next check.
                if (State.REGISTERED == state && !sharedPreferences.hasAppInstanceId()) {
                    setState(State.FAILED);
                    D360Log.w("(CrmRegistrationService#init()) " + "no app instance, correct state to failed");
                }
                if (State.REGISTERED != state && sharedPreferences.hasAppInstanceId()) {
                    setState(State.REGISTERED);
                    D360Log.w("(CrmRegistrationService#init()) " + "have app instance, correct state to registered");
                }
            } else if (initialized) {
                D360Log.e("(CrmRegistrationService#init()) " + "double initialization");
            } else {
                D360Log.e("(CrmRegistrationService#init()) " + "can't initialize, no access to sharedPreferences");
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Read without the lock, so it may see a value just before a concurrent transition.
     */
    public State getState() {
        return state;
    }

    /**
     * Writes shared preferences before the field, so the stored state never lags behind the
     * in-memory one.
     */
    private void setState(State state) {
        lock.lock();
        try {
            if (initialized) {
                D360SharedPreferences.getInstance().setCrmRegistrationState(state.name());
                this.state = state;
                D360Log.i("(CrmRegistrationService#setState()) new state: " + this.state.toString());
            } else {
                D360Log.e("(CrmRegistrationService#setState()) " + "no initialized - update omitted");
            }
        } finally {
            lock.unlock();
        }
    }

    public void register(final Context context) {
        lock.lock();
        try {
            boolean proceed = true;
            if (!initialized) {
                proceed = false;
                D360Log.e("(CrmRegistrationService#register()) " + "not initialized");
            }
            // Only NOT_ATTEMPTED and FAILED may start; SPAWNING_SERVICE, SENDING and REGISTERED
            // return without starting a second service.
            if ((State.NOT_ATTEMPTED != state) && State.FAILED != state) {
                proceed = false;
                D360Log.w("(CrmRegistrationService#register()) bad current state: " + state.toString());
            }
            if (proceed) {
                if (State.FAILED == state) {
                    firstAttempt = false;
                }
                // Set before the service starts, because onServiceStart proceeds only from
                // SPAWNING_SERVICE.
                setState(State.SPAWNING_SERVICE);

                D360SdkInternalCore.setDefaultSdkValues();

                Intent intent = new Intent(context, D360RequestService.class);
                intent.setAction("de.d360.android.sdk.v2.crm.register");
                context.startService(intent);
            }
        } finally {
            lock.unlock();
        }
    }

    public boolean isRegistered() {
        return State.REGISTERED == state;
    }

    /**
     * The request runs synchronously while the lock is held, so init, register and setState from
     * other threads wait until the response is handled.
     */
    public void onServiceStart() {
        lock.lock();
        try {
            boolean proceed = true;
            if (!initialized) {
                proceed = false;
                D360Log.e("(CrmRegistrationService#onServiceStart()) " + "not initialized");
            }
            if (State.SPAWNING_SERVICE != state) {
                proceed = false;
                D360Log.w("(CrmRegistrationService#onServiceStart()) " + "bad current state");
            }
            if (proceed) {
                setState(CrmRegistrationService.State.SENDING);
                // May be null if building the JSON failed; it is passed on unchanged.
                String jsonRegisterRequest = prepareRegisterRequest();

                String response = RequestUtils.makeFirstStartRequest(D360Config.getRegistrationUri(), jsonRegisterRequest);

                // A missing response also ends the overlay activity, while a response that fails
                // to parse only sets FAILED.
                if (null != response) {

                    D360Log.i("(CrmRegistrationService#onServiceStart()) Parse response: " + response);

                    if (CrmFirstStartResponseParser.parse(response)) {
                        setState(CrmRegistrationService.State.REGISTERED);
                    } else {
                        setState(CrmRegistrationService.State.FAILED);
                    }
                } else {
                    setState(CrmRegistrationService.State.FAILED);
                    D360Log.e("(CrmRegistrationService#onServiceStart()) " + "No response for parsing");

                    CrmFirstStartResponseParser.terminateOverlayActivity();
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Assembles device, appInstance, optional person, configContext and misc objects; returns null
     * if any JSONException occurs or the object stays empty.
     */
    private String prepareRegisterRequest() {
        String result = null;
        JSONObject registerJson = new JSONObject();
        JSONObject personJson = new JSONObject();

        D360ConfigContext configContext = D360SdkInternalCore.getConfigContext();
        String lastReferrer = null;
        if (D360SdkInternalCore.getD360SharedPreferences().hasPlayStoreReferrer()) {
            lastReferrer = D360SdkInternalCore.getD360SharedPreferences().getPlayStoreReferrer();
        }

        try {
            JSONObject deviceInfo = new DeviceInfo().getJsonDeviceInfo();
            // The external storage device id is a fallback, used only when DeviceInfo supplied no
            // "id".
            if (!deviceInfo.has("id") && D360SdkInternalCore.getExternalStorage().hasDeviceId()) {
                deviceInfo.put("id", D360SdkInternalCore.getExternalStorage().getDeviceId());
            }
            if (D360SdkInternalCore.getExternalStorage().hasPersonId()) {
                personJson.put("id", D360SdkInternalCore.getExternalStorage().getPersonId());
            }

            JSONObject appInstanceInfo = AppInstanceInfo.getAppInstancePayload(configContext);
            // The install referrer is added only when shared preferences hold one.
            if (null != lastReferrer) {
                appInstanceInfo.put("installReferrer", lastReferrer);
            }

            registerJson.put("device", deviceInfo);
            registerJson.put("appInstance", appInstanceInfo);

            // The person object is sent only when a person id was stored.
            if (personJson.length() != 0) {
                registerJson.put("person", personJson);
            }

            JSONObject configContextJson = configContext.decorateWithJson();
            if (null != configContextJson) {
                registerJson.put("configContext", configContextJson);
            }

            JSONObject miscJson = new JSONObject();
            if (D360SdkInternalCore.isAppUpdated()) {
                miscJson.put("customerAppUpdateDetected", true);
            }
            // Marks a retry after FAILED, driven by firstAttempt.
            if (!firstAttempt) {
                miscJson.put("fakeFirstStart", true);
            }

            if (D360SdkInternalCore.unsafeOperationsExecuted) {
                miscJson.put("registrationAfterSdkSelfResetIds", D360SdkInternalCore.unsafeOperationsExecuted);
            }

            // The misc object is left out when none of its three flags applied.
            if (miscJson.length() > 0) {
                registerJson.put("misc", miscJson);
            }

            if (registerJson.length() > 0) {
                result = registerJson.toString();
            }
        } catch (JSONException jsonException) {
            D360Log.d("(CrmRegistrationService#prepareRegisterRequest()) " + "Invalid JSON constructed");
        }

        return result;
    }

    /**
     * Persisted by name through setState, so init can restore a value with valueOf.
     */
    public static enum State {
        NOT_ATTEMPTED, SPAWNING_SERVICE, SENDING, REGISTERED, FAILED
    }
}
