/*
 * Dagger module that wires the GCM pieces together. It reads the sender id from the app's
 * meta-data, builds preferences under the name given to the constructor, and creates the GcmApi
 * from the shared API client. It also provides registration tasks and a GcmManager that combines
 * all of these.
 */
package com.landelor.gcm.di;

import android.content.Context;

import com.landelor.api.MLApiProvider;
import com.landelor.core.tool.Utils;
import com.landelor.gcm.GcmActionInterceptor;
import com.landelor.gcm.GcmApi;
import com.landelor.gcm.GcmManager;
import com.landelor.gcm.GcmSharedPreferences;
import com.landelor.gcm.asyncTask.RegisterGcmInstanceId;

import dagger.Module;
import dagger.Provides;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

@Module
public class GcmModule {
    /**
     * The module's only state, which is why the preferences provider is the only instance method.
     */
    final String gcmSharedPreferencesName;

    public GcmModule(String gcmSharedPreferencesName) {
        this.gcmSharedPreferencesName = gcmSharedPreferencesName;
    }

    @Provides
    static String provideSenderID(Context context) {
        // May return null, which the sender-id factory turns into a NullPointerException at
        // injection time.
        return Utils.getMetaDataField(context, "com.landelor.gcm.sender_id");
    }

    @Provides
    GcmSharedPreferences providesGcmSharedPreferences(
            Context context
    ) {
        return new GcmSharedPreferences(context, gcmSharedPreferencesName);
    }

    @Provides
    public static GcmApi providesGcmApi(MLApiProvider apiProvider){
        return apiProvider.api.create(GcmApi.class);
    }

    @Provides
    static RegisterGcmInstanceId providesRegisterGcmInstanceId(
            final Context context,
            final String senderId,
            final EventBus bus
    ) {
        return new RegisterGcmInstanceId(context, senderId, bus);
    }

    /**
     * The manager receives a Provider, not a task, so it can get a new RegisterGcmInstanceId for
     * each registration; an Android AsyncTask can be executed only once.
     */
    @Provides
    static GcmManager providesGcmManager(
            GcmApi gcmApi,
            GcmSharedPreferences preferences,
            Provider<RegisterGcmInstanceId> registerGcmInstanceId,
            EventBus bus,
            GcmActionInterceptor gcmActionInterceptor
    ) {
        return new GcmManager(gcmApi, preferences, registerGcmInstanceId, bus, gcmActionInterceptor);
    }
}
