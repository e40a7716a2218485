/*
 * Wires the application's object graph. A singleton-level container builds the networking,
 * database, authentication and background-work objects, and two builders create the view-model and
 * view containers that hang off it. SingletonCImpl's constructor fills every Provider field in
 * initialize. Each field wraps a SwitchingProvider carrying this container and a distinct integer,
 * so an object is built lazily on the first get(). Fields wrapped in DoubleCheck or SingleCheck
 * keep one instance, while the private helper methods build a fresh object on every call and chain
 * into each other. For example, tokenStore() and httpClient() feed retrofit(), which feeds every
 * endpoint.
 */
package com.obvero.rpm;

import android.view.View;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.work.ListenableWorker;
import com.obvero.core.data.local.db.dao.AlarmPendingRequestDAO;
import com.obvero.core.data.local.db.dao.AppNotificationDAO;
import com.obvero.core.data.local.db.dao.BodyTemperatureRecordDAO;
import com.obvero.core.data.local.db.dao.CachedDmpPayloadDAO;
import com.obvero.core.data.local.db.dao.DeviceTemplateDAO;
import com.obvero.core.data.local.db.dao.DmpUserRecordDAO;
import com.obvero.core.data.local.db.dao.GlucoseRecordDAO;
import com.obvero.core.data.local.db.dao.HealthDeviceDAO;
import com.obvero.core.data.local.db.dao.LocalReminderExtendRecordDAO;
import com.obvero.core.data.local.db.dao.MeasurementHistoryDAO;
import com.obvero.core.data.local.db.dao.RiskRangeRecordDAO;
import com.obvero.core.data.local.db.dao.SyncRecordDAO;
import com.obvero.core.data.local.db.dao.VitalSignRangeDAO;
import com.obvero.core.data.local.file.FileDataSource;
import com.obvero.core.data.model.TokenStore;
import com.obvero.rpm.data.api.HubEndpoint;
import com.obvero.rpm.data.api.PublicApiEndpoint;
import com.obvero.rpm.data.api.RemoteAuthEndpoint;
import com.obvero.rpm.data.api.RemoteUserEndpoint;
import com.obvero.rpm.data.api.RemoteVersionEndpoint;
import com.obvero.rpm.data.local.db.AppDatabase;
import com.obvero.rpm.data.local.db.repo.AlarmPendingRequestRepository;
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository;
import com.obvero.rpm.data.local.db.repo.DmpUserRepository;
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository;
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository;
import com.obvero.rpm.data.local.db.repo.PatientLogRepository;
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.data.migrations.MigrationManager;
import com.obvero.rpm.data.repository.AppRepository;
import com.obvero.rpm.data.repository.MigrationRepository;
import com.obvero.rpm.data.repository.RemoteDmpRepository;
import com.obvero.rpm.data.repository.RemotePatientRepository;
import com.obvero.rpm.data.repository.RemotePatientScheduleRepository;
import com.obvero.rpm.data.repository.TokenManager;
import com.obvero.rpm.di.HttpClient;
import com.obvero.rpm.di.NetworkModule_ProvideHubEndpointFactory;
import com.obvero.rpm.di.NetworkModule_ProvidePublicApiServiceFactory;
import com.obvero.rpm.di.NetworkModule_ProvideRemotePatientScheduleEndpointFactory;
import com.obvero.rpm.di.NetworkModule_ProvideRemoteVersionFactory;
import com.obvero.rpm.di.NetworkModule_ProviderHttpClientFactory;
import com.obvero.rpm.di.NetworkModule_ProviderRetrofitClientFactory;
import com.obvero.rpm.di.NetworkModule_ProviderRetrofitFactory;
import com.obvero.rpm.di.NetworkModule_ProviderSocketFactory;
import com.obvero.rpm.di.NetworkModule_ProviderSocketInstanceFactory;
import com.obvero.rpm.di.NetworkModule_ProviderUserServiceFactory;
import com.obvero.rpm.di.NetworkModule_TokenProviderFactory;
import com.obvero.rpm.di.RetrofitClient;
import com.obvero.rpm.di.SocketClient;
import com.obvero.rpm.helper.TutorialAuth;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.helper.units.LocalizedUnit;
import com.obvero.rpm.network.MqttService;
import com.obvero.rpm.network.PhoneLineService;
import com.obvero.rpm.services.Starter;
import com.obvero.rpm.worker.BackgroundMeasureWorker_AssistedFactory;
import com.obvero.rpm.worker.BackgroundSyncWorker_AssistedFactory;
import com.obvero.rpm.worker.DmpPollingWorker_AssistedFactory;
import com.obvero.rpm.worker.LocalAlarmWorker_AssistedFactory;
import com.obvero.rpm.worker.SyncDeviceStatusWorker_AssistedFactory;
import com.obvero.rpm.worker.SyncDmpWorker_AssistedFactory;
import com.polidea.rxandroidble3.RxBleClient;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import io.socket.client.Socket;
import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerApp_HiltComponents_SingletonC {
  /**
   * Collects the one SavedStateHandle a view-model container needs, then builds that container
   * around the two parent containers fixed at construction. A caller must call
   * savedStateHandle(...) before build(), or build() fails.
   */
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    /**
     * Stays null until the setter runs, and build() checks it for exactly that reason.
     */
    private SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Preconditions.checkNotNull throws NullPointerException on a null handle, so a bad argument
      // fails at the setter rather than later inside the view-model container.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      // Throws IllegalStateException naming SavedStateHandle when build() is reached without the
      // setter having been called.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      // Every build() returns a new ViewModelCImpl. The same singleton and activity-retained
      // containers are passed through, so objects scoped to those parents are shared across
      // view-model containers.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * Per-view container whose constructor copies the references to its three parent containers, so
   * lookups can reach objects held at the singleton, activity-retained and activity levels.
   */
  private static final class ViewCImpl extends App_HiltComponents.ViewC {
    private final ViewCImpl viewCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Same builder pattern as ViewModelCBuilder, but the required input is a View, and the container
   * built also links to the activity container.
   */
  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private View view;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // A null View is rejected immediately with NullPointerException from checkNotNull.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      // Fails with IllegalStateException if view(...) was never called, so a view container is
      // never created without a View.
      Preconditions.checkBuilderRequirement(view, View.class);
      // A new ViewCImpl is made on each build(), always pointing at the parent containers captured
      // when this builder was created.
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Application-wide container that owns every singleton-scoped Provider field and the helper
   * methods that assemble unscoped objects from them.
   */
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    /**
     * Source of the application Context, read by httpClient(), remoteDmpRepository() and
     * migrationRepository() on each call.
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Like every Provider field below, this is null until initialize runs in the constructor, so
     * no helper method may be used before construction finishes.
     */
    private Provider<RxBleClient> provideRxBleAndroidProvider;

    private Provider<SharedPrefs> sharedPrefsNewProvideProvider;

    private Provider<AppRepository> appRepositoryProvider;

    private Provider<TokenManager> tokenManagerProvider;

    private Provider<UserAuth> userAuthProvider;

    private Provider<PhoneLineService> phoneLineServiceProvider;

    private Provider<MqttService> provideMQTTServiceProvider;

    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<HealthDeviceDAO> provideHealthDeviceDaoProvider;

    private Provider<MeasurementHistoryDAO> provideMeasureHistoryDAOProvider;

    private Provider<VitalSignMeasureRepository> vitalSignMeasureRepositoryProvider;

    private Provider<AppNotificationDAO> provideNotificationDaoProvider;

    private Provider<AppNotificationRepository> appNotificationRepositoryProvider;

    /**
     * The six worker-factory providers use SingleCheck rather than DoubleCheck; they are the
     * values placed into the worker map.
     */
    private Provider<BackgroundMeasureWorker_AssistedFactory> backgroundMeasureWorker_AssistedFactoryProvider;

    private Provider<BackgroundSyncWorker_AssistedFactory> backgroundSyncWorker_AssistedFactoryProvider;

    private Provider<LocalReminderExtendRecordDAO> provideLocalReminderExtendRecordDAOProvider;

    private Provider<CachedDmpPayloadDAO> provideCachedDmpPayloadDAOProvider;

    private Provider<DmpUserRecordDAO> provideDmpUserRecordDAOProvider;

    private Provider<DmpPollingWorker_AssistedFactory> dmpPollingWorker_AssistedFactoryProvider;

    private Provider<AlarmPendingRequestDAO> provideAlarmPendingRequestDAOProvider;

    private Provider<LocalAlarmWorker_AssistedFactory> localAlarmWorker_AssistedFactoryProvider;

    private Provider<SyncDeviceStatusWorker_AssistedFactory> syncDeviceStatusWorker_AssistedFactoryProvider;

    private Provider<SyncDmpWorker_AssistedFactory> syncDmpWorker_AssistedFactoryProvider;

    private Provider<LocalizedUnit> localizedUnitsProvider;

    private Provider<Starter> starterBroadCastProvider;

    private Provider<VitalSignRangeDAO> provideVitalSignRecordDAOProvider;

    private Provider<DeviceTemplateDAO> provideDeviceTemplateDAOProvider;

    private Provider<FileDataSource> provideFileDataSourceProvider;

    private Provider<SyncRecordDAO> provideSyncDaoProvider;

    private Provider<RiskRangeRecordDAO> provideRiskRangeRecordDAOProvider;

    private Provider<MigrationManager> provideMigrationManagerProvider;

    private Provider<BodyTemperatureRecordDAO> provideBodyTemperatureRecordDAOProvider;

    private Provider<GlucoseRecordDAO> provideGlucoseRecordDAOProvider;

    private Provider<TutorialAuth> tutorialAuthProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // Must run before the container is handed out, because every helper method dereferences
      // Provider fields that only initialize assigns.
      initialize(applicationContextModuleParam);
    }

    private TokenStore tokenStore() {
      // Reads the shared SharedPrefs instance but builds a new TokenStore on every call; nothing
      // here caches it.
      return NetworkModule_TokenProviderFactory.tokenProvider(sharedPrefsNewProvideProvider.get());
    }

    private HttpClient httpClient() {
      // Builds a new HttpClient per call from the Context and the shared AppRepository. Each of
      // retrofitClient(), publicApiEndpoint() and socketClient() therefore receives its own
      // HttpClient.
      return NetworkModule_ProviderHttpClientFactory.providerHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), appRepositoryProvider.get());
    }

    private RetrofitClient retrofitClient() {
      return NetworkModule_ProviderRetrofitClientFactory.providerRetrofitClient(httpClient());
    }

    private PublicApiEndpoint publicApiEndpoint() {
      return NetworkModule_ProvidePublicApiServiceFactory.providePublicApiService(httpClient());
    }

    private Retrofit retrofit() {
      // Combines a fresh TokenStore, a fresh RetrofitClient and the shared TokenManager. One call
      // traces as tokenStore() → TokenStore, then retrofitClient() → httpClient() → HttpClient →
      // RetrofitClient, so four new objects end up in one Retrofit, and every endpoint method
      // below repeats that chain.
      return NetworkModule_ProviderRetrofitFactory.providerRetrofit(tokenStore(), retrofitClient(), tokenManagerProvider.get());
    }

    private RemoteAuthEndpoint remoteAuthEndpoint() {
      // Wraps a newly built Retrofit, so each call yields an endpoint backed by its own client
      // chain.
      return NetworkModule_ProviderUserServiceFactory.providerUserService(retrofit());
    }

    private LocalReminderRepository localReminderRepository() {
      // The repository is new on each call, but the DAO it wraps comes from a DoubleCheck provider
      // and is shared.
      return new LocalReminderRepository(provideLocalReminderExtendRecordDAOProvider.get());
    }

    private RemoteUserEndpoint remoteUserEndpoint() {
      // Returns a RemoteUserEndpoint from the factory method shown. Four repository helpers call
      // this, so each of them gets a separate endpoint and a separate Retrofit.
      return NetworkModule_ProvideRemotePatientScheduleEndpointFactory.provideRemotePatientScheduleEndpoint(retrofit());
    }

    private RemoteDmpRepository remoteDmpRepository() {
      // Mixes shared singletons (UserAuth, AppRepository, the cached payload DAO and
      // PhoneLineService) with a freshly built endpoint, so two repositories from two calls share
      // state only through those singletons.
      return new RemoteDmpRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), userAuthProvider.get(), appRepositoryProvider.get(), provideCachedDmpPayloadDAOProvider.get(), remoteUserEndpoint(), phoneLineServiceProvider.get());
    }

    private RemotePatientScheduleRepository remotePatientScheduleRepository() {
      return new RemotePatientScheduleRepository(remoteUserEndpoint());
    }

    private DmpUserRepository dmpUserRepository() {
      return new DmpUserRepository(provideDmpUserRecordDAOProvider.get());
    }

    private AlarmPendingRequestRepository alarmPendingRequestRepository() {
      // Pairs the shared alarm-request DAO with the shared UserAuth; only the repository object
      // itself is new per call.
      return new AlarmPendingRequestRepository(provideAlarmPendingRequestDAOProvider.get(), userAuthProvider.get());
    }

    private RemotePatientRepository remotePatientRepository() {
      return new RemotePatientRepository(remoteUserEndpoint());
    }

    private HealthDeviceRepository healthDeviceRepository() {
      // Calls remotePatientRepository() inline, so each HealthDeviceRepository gets its own
      // RemotePatientRepository and, through it, its own endpoint and Retrofit chain.
      return new HealthDeviceRepository(provideHealthDeviceDaoProvider.get(), sharedPrefsNewProvideProvider.get(), userAuthProvider.get(), remotePatientRepository());
    }

    /**
     * Builds the lookup table HiltWorkerFactory uses to find a worker's assisted factory by the
     * worker's class name.
     */
    private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      // Keys must match the workers' fully qualified class names character for character, because
      // lookup is by that string; a worker whose name is absent has no factory here.
      // newMapBuilder(6) is sized for the six entries. Only Provider objects are stored, so
      // building the map constructs no factory until one is requested.
      return MapBuilder.<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>>newMapBuilder(6).put("com.obvero.rpm.worker.BackgroundMeasureWorker", backgroundMeasureWorker_AssistedFactoryProvider).put("com.obvero.rpm.worker.BackgroundSyncWorker", backgroundSyncWorker_AssistedFactoryProvider).put("com.obvero.rpm.worker.DmpPollingWorker", dmpPollingWorker_AssistedFactoryProvider).put("com.obvero.rpm.worker.LocalAlarmWorker", localAlarmWorker_AssistedFactoryProvider).put("com.obvero.rpm.worker.SyncDeviceStatusWorker", syncDeviceStatusWorker_AssistedFactoryProvider).put("com.obvero.rpm.worker.SyncDmpWorker", syncDmpWorker_AssistedFactoryProvider).build();
    }

    private HiltWorkerFactory hiltWorkerFactory() {
      // Rebuilds the worker map and wraps it in a new HiltWorkerFactory on every call.
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    private PatientLogRepository patientLogRepository() {
      // Uses the same shared MeasurementHistoryDAO that backs the measurement-history provider,
      // plus the shared UserAuth.
      return new PatientLogRepository(provideMeasureHistoryDAOProvider.get(), userAuthProvider.get());
    }

    private RemoteVersionEndpoint remoteVersionEndpoint() {
      return NetworkModule_ProvideRemoteVersionFactory.provideRemoteVersion(retrofit());
    }

    private SocketClient socketClient() {
      // Builds on its own fresh HttpClient rather than the one inside any Retrofit chain.
      return NetworkModule_ProviderSocketFactory.providerSocket(httpClient());
    }

    private Socket socket() {
      // Combines a new TokenStore, a new SocketClient and the shared TokenManager, mirroring how
      // retrofit() is assembled, and returns a new Socket each call.
      return NetworkModule_ProviderSocketInstanceFactory.providerSocketInstance(tokenStore(), socketClient(), tokenManagerProvider.get());
    }

    private MigrationRepository migrationRepository() {
      // Takes the Context straight from the module and a freshly built RemoteUserEndpoint; the
      // other three arguments are shared singletons.
      return new MigrationRepository(sharedPrefsNewProvideProvider.get(), remoteUserEndpoint(), provideHealthDeviceDaoProvider.get(), userAuthProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private HubEndpoint hubEndpoint() {
      // Another endpoint on a brand-new Retrofit chain, independent of those built for the user
      // and version endpoints.
      return NetworkModule_ProvideHubEndpointFactory.provideHubEndpoint(retrofit());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // DoubleCheck memoizes with locking, so the first get() builds the RxBleClient and every
      // later get() from any thread returns that same instance.
      this.provideRxBleAndroidProvider = DoubleCheck.provider(new SwitchingProvider<RxBleClient>(singletonCImpl, 0));
      this.sharedPrefsNewProvideProvider = DoubleCheck.provider(new SwitchingProvider<SharedPrefs>(singletonCImpl, 3));
      this.appRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AppRepository>(singletonCImpl, 4));
      this.localizedUnitsProvider = DoubleCheck.provider(new SwitchingProvider<LocalizedUnit>(singletonCImpl, 7));
      this.userAuthProvider = DoubleCheck.provider(new SwitchingProvider<UserAuth>(singletonCImpl, 6));
      this.tokenManagerProvider = DoubleCheck.provider(new SwitchingProvider<TokenManager>(singletonCImpl, 5));
      this.phoneLineServiceProvider = DoubleCheck.provider(new SwitchingProvider<PhoneLineService>(singletonCImpl, 8));
      this.provideMQTTServiceProvider = DoubleCheck.provider(new SwitchingProvider<MqttService>(singletonCImpl, 2));
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 11));
      this.provideHealthDeviceDaoProvider = DoubleCheck.provider(new SwitchingProvider<HealthDeviceDAO>(singletonCImpl, 10));
      this.provideMeasureHistoryDAOProvider = DoubleCheck.provider(new SwitchingProvider<MeasurementHistoryDAO>(singletonCImpl, 12));
      this.vitalSignMeasureRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<VitalSignMeasureRepository>(singletonCImpl, 9));
      this.provideNotificationDaoProvider = DoubleCheck.provider(new SwitchingProvider<AppNotificationDAO>(singletonCImpl, 14));
      this.appNotificationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AppNotificationRepository>(singletonCImpl, 13));
      // SingleCheck caches the first result without locking. Concurrent first calls may each build
      // a factory, but after that one instance is kept and returned.
      this.backgroundMeasureWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<BackgroundMeasureWorker_AssistedFactory>(singletonCImpl, 1));
      this.backgroundSyncWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<BackgroundSyncWorker_AssistedFactory>(singletonCImpl, 15));
      this.provideLocalReminderExtendRecordDAOProvider = DoubleCheck.provider(new SwitchingProvider<LocalReminderExtendRecordDAO>(singletonCImpl, 17));
      this.provideCachedDmpPayloadDAOProvider = DoubleCheck.provider(new SwitchingProvider<CachedDmpPayloadDAO>(singletonCImpl, 18));
      this.provideDmpUserRecordDAOProvider = DoubleCheck.provider(new SwitchingProvider<DmpUserRecordDAO>(singletonCImpl, 19));
      this.dmpPollingWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<DmpPollingWorker_AssistedFactory>(singletonCImpl, 16));
      this.provideAlarmPendingRequestDAOProvider = DoubleCheck.provider(new SwitchingProvider<AlarmPendingRequestDAO>(singletonCImpl, 21));
      this.localAlarmWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<LocalAlarmWorker_AssistedFactory>(singletonCImpl, 20));
      this.syncDeviceStatusWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SyncDeviceStatusWorker_AssistedFactory>(singletonCImpl, 22));
      this.syncDmpWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SyncDmpWorker_AssistedFactory>(singletonCImpl, 23));
      // From here on, each binding sits in its own DoubleCheck singleton field and has no
      // SingleCheck wrapper, so each is built at most once for the life of this container.
      this.starterBroadCastProvider = DoubleCheck.provider(new SwitchingProvider<Starter>(singletonCImpl, 24));
      this.provideVitalSignRecordDAOProvider = DoubleCheck.provider(new SwitchingProvider<VitalSignRangeDAO>(singletonCImpl, 25));
      this.provideDeviceTemplateDAOProvider = DoubleCheck.provider(new SwitchingProvider<DeviceTemplateDAO>(singletonCImpl, 26));
      this.provideFileDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<FileDataSource>(singletonCImpl, 27));
      this.provideSyncDaoProvider = DoubleCheck.provider(new SwitchingProvider<SyncRecordDAO>(singletonCImpl, 28));
      this.provideRiskRangeRecordDAOProvider = DoubleCheck.provider(new SwitchingProvider<RiskRangeRecordDAO>(singletonCImpl, 29));
      this.provideMigrationManagerProvider = DoubleCheck.provider(new SwitchingProvider<MigrationManager>(singletonCImpl, 30));
      this.provideBodyTemperatureRecordDAOProvider = DoubleCheck.provider(new SwitchingProvider<BodyTemperatureRecordDAO>(singletonCImpl, 31));
      this.provideGlucoseRecordDAOProvider = DoubleCheck.provider(new SwitchingProvider<GlucoseRecordDAO>(singletonCImpl, 32));
      // Last assignment in initialize; every Provider field is non-null once this line has run.
      this.tutorialAuthProvider = DoubleCheck.provider(new SwitchingProvider<TutorialAuth>(singletonCImpl, 33));
    }
  }
}
