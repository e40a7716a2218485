/*
 * Builds and shares the app's object graph for Hilt. SingletonCImpl keeps one Dagger
 * DoubleCheck-wrapped provider per shared dependency, and each wraps a SwitchingProvider whose
 * integer id picks which object get() builds. Nothing is built until the first get(), and later
 * calls return the same instance, so one database, one set of preferences and one MQTT service are
 * reused by every consumer. The inject methods fill fields on the App, a receiver, Starter and the
 * widget provider. Worker factories capture the component so WorkManager can supply Context and
 * WorkerParameters at run time, while ServiceCBuilder and ServiceCImpl inject KumoService for each
 * service instance.
 */
package com.obvero.rpm;

import android.app.Service;
import android.content.Context;
import androidx.work.WorkerParameters;
import com.obvero.core.data.local.db.dao.AppNotificationDAO;
import com.obvero.core.data.local.db.dao.HealthDeviceDAO;
import com.obvero.core.data.local.db.dao.MeasurementHistoryDAO;
import com.obvero.rpm.data.local.db.AppDatabase;
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository;
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.data.repository.AppRepository;
import com.obvero.rpm.data.repository.ForegroundServiceRepository;
import com.obvero.rpm.data.repository.TokenManager;
import com.obvero.rpm.di.OtherServicesModule_StarterBroadCastProviderFactory;
import com.obvero.rpm.di.PersistenceModule_LocalizedUnitsProviderFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideAlarmPendingRequestDAOFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideAppDatabaseFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideBodyTemperatureRecordDAOFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideCachedDmpPayloadDAOFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideDeviceTemplateDAOFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideDmpUserRecordDAOFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideFileDataSourceFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideGlucoseRecordDAOFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideHealthDeviceDaoFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideLocalReminderExtendRecordDAOFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideMQTTServiceFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideMeasureHistoryDAOFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideMigrationManagerFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideNotificationDaoFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideRiskRangeRecordDAOFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideRxBleAndroidFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideSyncDaoFactory;
import com.obvero.rpm.di.PersistenceModule_ProvideVitalSignRecordDAOFactory;
import com.obvero.rpm.di.PersistenceModule_SharedPrefsNewProvideFactory;
import com.obvero.rpm.healthwidget.HealthWidgetProvider;
import com.obvero.rpm.healthwidget.HealthWidgetProvider_MembersInjector;
import com.obvero.rpm.helper.TutorialAuth;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.helper.units.LocalizedUnit;
import com.obvero.rpm.network.MqttService;
import com.obvero.rpm.network.PhoneLineService;
import com.obvero.rpm.services.KumoService;
import com.obvero.rpm.services.KumoService_MembersInjector;
import com.obvero.rpm.services.LocalAlarmReceiver;
import com.obvero.rpm.services.LocalAlarmReceiver_MembersInjector;
import com.obvero.rpm.services.Starter;
import com.obvero.rpm.services.Starter_MembersInjector;
import com.obvero.rpm.worker.BackgroundMeasureWorker;
import com.obvero.rpm.worker.BackgroundMeasureWorker_AssistedFactory;
import com.obvero.rpm.worker.BackgroundSyncWorker;
import com.obvero.rpm.worker.BackgroundSyncWorker_AssistedFactory;
import com.obvero.rpm.worker.DmpPollingWorker;
import com.obvero.rpm.worker.DmpPollingWorker_AssistedFactory;
import com.obvero.rpm.worker.LocalAlarmWorker;
import com.obvero.rpm.worker.LocalAlarmWorker_AssistedFactory;
import com.obvero.rpm.worker.SyncDeviceStatusWorker;
import com.obvero.rpm.worker.SyncDeviceStatusWorker_AssistedFactory;
import com.obvero.rpm.worker.SyncDmpWorker;
import com.obvero.rpm.worker.SyncDmpWorker_AssistedFactory;
import com.polidea.rxandroidble3.RxBleClient;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

/**
 * Outer holder for the component classes below; the nested types hold all of the state.
 */
public final class DaggerApp_HiltComponents_SingletonC {
  /**
   * Application-wide component. Each Provider field below is assigned once in the constructor and
   * then serves one memoized instance, shared by injections, worker factories and ServiceCImpl.
   */
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    /**
     * Every Provider field follows the same pattern: a DoubleCheck around a SwitchingProvider. The
     * first get() runs the matching switch case, which may call get() on other fields, and every
     * later get() returns the cached result.
     */
    private Provider<AppRepository> appRepositoryProvider;

    private Provider<AppNotificationRepository> appNotificationRepositoryProvider;

    private Provider<UserAuth> userAuthProvider;

    private Provider<VitalSignMeasureRepository> vitalSignMeasureRepositoryProvider;

    private Provider<RxBleClient> provideRxBleAndroidProvider;

    private Provider<MqttService> provideMQTTServiceProvider;

    private Provider<SharedPrefs> sharedPrefsNewProvideProvider;

    private Provider<LocalizedUnit> localizedUnitsProvider;

    private Provider<PhoneLineService> phoneLineServiceProvider;

    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<HealthDeviceDAO> provideHealthDeviceDaoProvider;

    private Provider<MeasurementHistoryDAO> provideMeasureHistoryDAOProvider;

    private Provider<AppNotificationDAO> provideNotificationDaoProvider;

    private Provider<Starter> starterBroadCastProvider;

    /**
     * Gives each case that needs Context or Application access to the app; this is the only
     * constructor input the graph depends on.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Field initializers run before the constructor body, so this self-reference is already set
     * when the constructor passes it to each SwitchingProvider.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Assignment order does not have to follow dependency order. A SwitchingProvider reads other
     * provider fields only when get() runs, and every field is assigned before the constructor
     * returns.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // DoubleCheck.provider memoizes thread-safely: concurrent first calls still produce one
      // AppRepository, and id 4 selects its case in SwitchingProvider.get().
      this.appRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AppRepository>(singletonCImpl, 4));
      this.appNotificationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AppNotificationRepository>(singletonCImpl, 13));
      this.userAuthProvider = DoubleCheck.provider(new SwitchingProvider<UserAuth>(singletonCImpl, 6));
      this.vitalSignMeasureRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<VitalSignMeasureRepository>(singletonCImpl, 9));
      // Ids here match the case labels, for example 0 for RxBleClient and 2 for MqttService. A
      // field built with the wrong id would return an object of another type, and the unchecked
      // cast would fail later at the caller.
      this.provideRxBleAndroidProvider = DoubleCheck.provider(new SwitchingProvider<RxBleClient>(singletonCImpl, 0));
      this.provideMQTTServiceProvider = DoubleCheck.provider(new SwitchingProvider<MqttService>(singletonCImpl, 2));
      this.sharedPrefsNewProvideProvider = DoubleCheck.provider(new SwitchingProvider<SharedPrefs>(singletonCImpl, 3));
      this.localizedUnitsProvider = DoubleCheck.provider(new SwitchingProvider<LocalizedUnit>(singletonCImpl, 7));
      this.phoneLineServiceProvider = DoubleCheck.provider(new SwitchingProvider<PhoneLineService>(singletonCImpl, 8));
      // The database and the three DAO providers that follow are separate singletons. Each DAO
      // case calls get() on this provider, so all of the DAOs come from one AppDatabase instance.
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 11));
      this.provideHealthDeviceDaoProvider = DoubleCheck.provider(new SwitchingProvider<HealthDeviceDAO>(singletonCImpl, 10));
      this.provideMeasureHistoryDAOProvider = DoubleCheck.provider(new SwitchingProvider<MeasurementHistoryDAO>(singletonCImpl, 12));
      this.provideNotificationDaoProvider = DoubleCheck.provider(new SwitchingProvider<AppNotificationDAO>(singletonCImpl, 14));
      // Id 24 uses the module method that takes no arguments, so this Starter singleton does not
      // depend on any other provider.
      this.starterBroadCastProvider = DoubleCheck.provider(new SwitchingProvider<Starter>(singletonCImpl, 24));
    }

    /**
     * An empty set means no binding adds a value to this Hilt flag, so Hilt keeps its default
     * fragment context handling.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Each call returns a new builder tied to this component, so child components can reach the
     * singleton providers.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Each call returns a new ServiceCBuilder; a service must be set on it before build() so
     * ServiceCImpl receives it.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Public entry point. It delegates to injectApp2 and ignores the returned instance.
     */
    @Override
    public void injectApp(App app) {
      injectApp2(app);
    }

    @Override
    public void injectLocalAlarmReceiver(LocalAlarmReceiver localAlarmReceiver) {
      injectLocalAlarmReceiver2(localAlarmReceiver);
    }

    @Override
    public void injectStarter(Starter starter) {
      injectStarter2(starter);
    }

    @Override
    public void injectHealthWidgetProvider(HealthWidgetProvider healthWidgetProvider) {
      injectHealthWidgetProvider2(healthWidgetProvider);
    }

    /**
     * Sets the App's fields in a fixed order. The first get() on the MQTT provider builds a chain:
     * PhoneLineService, then AppRepository, UserAuth, SharedPrefs and LocalizedUnit. The
     * SharedPrefs and LocalizedUnit calls that follow then return cached objects.
     */
    private App injectApp2(App instance) {
      App_MembersInjector.injectRxBleClient(instance, provideRxBleAndroidProvider.get());
      // The worker factory comes from a component method instead of a stored provider field, so it
      // is obtained at injection time.
      App_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      App_MembersInjector.injectMqttService(instance, provideMQTTServiceProvider.get());
      App_MembersInjector.injectSharedPrefs(instance, sharedPrefsNewProvideProvider.get());
      App_MembersInjector.injectLocalizedUnit(instance, localizedUnitsProvider.get());
      return instance;
    }

    /**
     * The notification repository and UserAuth are shared singletons. The reminder and
     * pending-alarm repositories come from component methods called once per injection.
     */
    private LocalAlarmReceiver injectLocalAlarmReceiver2(LocalAlarmReceiver instance) {
      LocalAlarmReceiver_MembersInjector.injectAppNotificationRepo(instance, appNotificationRepositoryProvider.get());
      LocalAlarmReceiver_MembersInjector.injectUserAuth(instance, userAuthProvider.get());
      LocalAlarmReceiver_MembersInjector.injectLocalReminderRepository(instance, localReminderRepository());
      LocalAlarmReceiver_MembersInjector.injectAlarmPendingRequestRepository(instance, alarmPendingRequestRepository());
      return instance;
    }

    /**
     * UserAuth is the shared singleton; the DMP user and reminder repositories are obtained from
     * component methods each time a Starter is injected.
     */
    private Starter injectStarter2(Starter instance) {
      Starter_MembersInjector.injectDmpUserRepository(instance, dmpUserRepository());
      Starter_MembersInjector.injectLocalReminderRepo(instance, localReminderRepository());
      Starter_MembersInjector.injectUserAuth(instance, userAuthProvider.get());
      return instance;
    }

    /**
     * The HealthDeviceDAO given to the widget is the same instance used inside
     * VitalSignMeasureRepository, because both come from provider id 10.
     */
    private HealthWidgetProvider injectHealthWidgetProvider2(HealthWidgetProvider instance) {
      HealthWidgetProvider_MembersInjector.injectLogRepository(instance, patientLogRepository());
      HealthWidgetProvider_MembersInjector.injectMHeathDeviceDao(instance, provideHealthDeviceDaoProvider.get());
      HealthWidgetProvider_MembersInjector.injectUserAuth(instance, userAuthProvider.get());
      HealthWidgetProvider_MembersInjector.injectSharedPrefs(instance, sharedPrefsNewProvideProvider.get());
      return instance;
    }

    /**
     * A single Provider class serves every binding: the id chosen at construction decides which
     * branch of get() runs. The DoubleCheck wrapper, not this class, does the caching, so get()
     * here builds a new object on every call.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Must match one of the case labels in get(); any other value ends in the AssertionError
       * default.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * The cast is unchecked, so type safety depends on each construction site pairing the type
       * argument with the id of the same type.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Worked chain: the first vitalSignMeasureRepositoryProvider.get() runs case 9. That
        // reaches case 10, which needs case 11, which needs UserAuth (case 6), which needs
        // SharedPrefs (3) and LocalizedUnit (7). Case 12 then reuses the cached AppDatabase.
        switch (id) {
          case 0: // com.polidea.rxandroidble3.RxBleClient
          // RxBleClient is built from the application Context, so it does not hold a reference to
          // any activity.
          return (T) PersistenceModule_ProvideRxBleAndroidFactory.provideRxBleAndroid(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)) ;

          // The factory object holds no worker. Each create() builds a new
          // BackgroundMeasureWorker, combining the caller's Context and parameters with singletons
          // read from the component at that moment.
          case 1: // com.obvero.rpm.worker.BackgroundMeasureWorker_AssistedFactory
          return (T) new BackgroundMeasureWorker_AssistedFactory() {
            @Override
            public BackgroundMeasureWorker create(Context appContext, WorkerParameters workerParams) {
              return new BackgroundMeasureWorker(appContext, workerParams, singletonCImpl.provideMQTTServiceProvider.get(), singletonCImpl.vitalSignMeasureRepositoryProvider.get(), singletonCImpl.appNotificationRepositoryProvider.get(), singletonCImpl.sharedPrefsNewProvideProvider.get(), singletonCImpl.userAuthProvider.get());
            }
          } ;

          case 2: // com.obvero.rpm.network.MqttService
          // MqttService pulls in PhoneLineService (id 8) and the shared UserAuth and SharedPrefs.
          // The endpoint comes from a component method rather than a provider field.
          return (T) PersistenceModule_ProvideMQTTServiceFactory.provideMQTTService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.remoteAuthEndpoint(), singletonCImpl.userAuthProvider.get(), singletonCImpl.sharedPrefsNewProvideProvider.get(), singletonCImpl.phoneLineServiceProvider.get()) ;

          case 3: // com.obvero.rpm.data.local.prefs.SharedPrefs
          return (T) PersistenceModule_SharedPrefsNewProvideFactory.sharedPrefsNewProvide(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)) ;

          case 4: // com.obvero.rpm.data.repository.AppRepository
          return (T) new AppRepository(singletonCImpl.sharedPrefsNewProvideProvider.get()) ;

          case 5: // com.obvero.rpm.data.repository.TokenManager
          return (T) new TokenManager(singletonCImpl.userAuthProvider.get(), singletonCImpl.publicApiEndpoint()) ;

          case 6: // com.obvero.rpm.helper.UserAuth
          // UserAuth depends on LocalizedUnit, which itself reads SharedPrefs. Both end up with
          // the same SharedPrefs instance because provider id 3 is memoized.
          return (T) new UserAuth(singletonCImpl.sharedPrefsNewProvideProvider.get(), singletonCImpl.localizedUnitsProvider.get()) ;

          case 7: // com.obvero.rpm.helper.units.LocalizedUnit
          return (T) PersistenceModule_LocalizedUnitsProviderFactory.localizedUnitsProvider(singletonCImpl.sharedPrefsNewProvideProvider.get()) ;

          case 8: // com.obvero.rpm.network.PhoneLineService
          // Needs AppRepository (id 4) and UserAuth (id 6), both memoized. Building
          // PhoneLineService therefore creates them only if they do not exist yet.
          return (T) new PhoneLineService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.appRepositoryProvider.get(), singletonCImpl.userAuthProvider.get()) ;

          case 9: // com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
          // The only repository case here that needs two DAOs. Both come from the same AppDatabase
          // through ids 10 and 12.
          return (T) new VitalSignMeasureRepository(singletonCImpl.provideHealthDeviceDaoProvider.get(), singletonCImpl.userAuthProvider.get(), singletonCImpl.provideMeasureHistoryDAOProvider.get()) ;

          case 10: // com.obvero.core.data.local.db.dao.HealthDeviceDAO
          return (T) PersistenceModule_ProvideHealthDeviceDaoFactory.provideHealthDeviceDao(singletonCImpl.provideAppDatabaseProvider.get()) ;

          case 11: // com.obvero.rpm.data.local.db.AppDatabase
          // The database is opened with the Application, the shared UserAuth and SharedPrefs.
          // Every DAO case below depends on this result.
          return (T) PersistenceModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.userAuthProvider.get(), singletonCImpl.sharedPrefsNewProvideProvider.get()) ;

          case 12: // com.obvero.core.data.local.db.dao.MeasurementHistoryDAO
          return (T) PersistenceModule_ProvideMeasureHistoryDAOFactory.provideMeasureHistoryDAO(singletonCImpl.provideAppDatabaseProvider.get()) ;

          case 13: // com.obvero.rpm.data.local.db.repo.AppNotificationRepository
          return (T) new AppNotificationRepository(singletonCImpl.provideNotificationDaoProvider.get()) ;

          case 14: // com.obvero.core.data.local.db.dao.AppNotificationDAO
          return (T) PersistenceModule_ProvideNotificationDaoFactory.provideNotificationDao(singletonCImpl.provideAppDatabaseProvider.get()) ;

          case 15: // com.obvero.rpm.worker.BackgroundSyncWorker_AssistedFactory
          return (T) new BackgroundSyncWorker_AssistedFactory() {
            @Override
            public BackgroundSyncWorker create(Context appContext, WorkerParameters workerParams) {
              return new BackgroundSyncWorker(appContext, workerParams, singletonCImpl.provideMQTTServiceProvider.get(), singletonCImpl.vitalSignMeasureRepositoryProvider.get(), singletonCImpl.userAuthProvider.get());
            }
          } ;

          case 16: // com.obvero.rpm.worker.DmpPollingWorker_AssistedFactory
          return (T) new DmpPollingWorker_AssistedFactory() {
            @Override
            public DmpPollingWorker create(Context appContext, WorkerParameters params) {
              return new DmpPollingWorker(appContext, params, singletonCImpl.userAuthProvider.get(), singletonCImpl.localReminderRepository(), singletonCImpl.remoteDmpRepository(), singletonCImpl.remotePatientScheduleRepository(), singletonCImpl.sharedPrefsNewProvideProvider.get(), singletonCImpl.dmpUserRepository());
            }
          } ;

          // Cases without a type label still follow the same rule: each DAO is obtained from the
          // AppDatabase provider, so all of them share one database.
          case 17:
          return (T) PersistenceModule_ProvideLocalReminderExtendRecordDAOFactory.provideLocalReminderExtendRecordDAO(singletonCImpl.provideAppDatabaseProvider.get()) ;

          case 18:
          return (T) PersistenceModule_ProvideCachedDmpPayloadDAOFactory.provideCachedDmpPayloadDAO(singletonCImpl.provideAppDatabaseProvider.get()) ;

          case 19:
          return (T) PersistenceModule_ProvideDmpUserRecordDAOFactory.provideDmpUserRecordDAO(singletonCImpl.provideAppDatabaseProvider.get()) ;

          case 20: // com.obvero.rpm.worker.LocalAlarmWorker_AssistedFactory
          return (T) new LocalAlarmWorker_AssistedFactory() {
            @Override
            public LocalAlarmWorker create(Context appContext, WorkerParameters params) {
              return new LocalAlarmWorker(appContext, params, singletonCImpl.userAuthProvider.get(), singletonCImpl.localReminderRepository(), singletonCImpl.alarmPendingRequestRepository());
            }
          } ;

          case 21:
          return (T) PersistenceModule_ProvideAlarmPendingRequestDAOFactory.provideAlarmPendingRequestDAO(singletonCImpl.provideAppDatabaseProvider.get()) ;

          case 22: // com.obvero.rpm.worker.SyncDeviceStatusWorker_AssistedFactory
          return (T) new SyncDeviceStatusWorker_AssistedFactory() {
            @Override
            public SyncDeviceStatusWorker create(Context appContext, WorkerParameters params) {
              // Each create() builds a new SyncDeviceStatusWorker. The patient and device
              // repositories come from component methods at the moment the worker is created.
              return new SyncDeviceStatusWorker(appContext, params, singletonCImpl.userAuthProvider.get(), singletonCImpl.remotePatientRepository(), singletonCImpl.healthDeviceRepository());
            }
          } ;

          case 23: // com.obvero.rpm.worker.SyncDmpWorker_AssistedFactory
          return (T) new SyncDmpWorker_AssistedFactory() {
            @Override
            public SyncDmpWorker create(Context appContext, WorkerParameters params) {
              return new SyncDmpWorker(appContext, params, singletonCImpl.remoteDmpRepository());
            }
          } ;

          case 24: // com.obvero.rpm.services.Starter
          // Takes no dependencies, so the first get() on id 24 cannot start any other provider
          // chain.
          return (T) OtherServicesModule_StarterBroadCastProviderFactory.starterBroadCastProvider() ;

          case 25:
          return (T) PersistenceModule_ProvideVitalSignRecordDAOFactory.provideVitalSignRecordDAO(singletonCImpl.provideAppDatabaseProvider.get()) ;

          case 26:
          return (T) PersistenceModule_ProvideDeviceTemplateDAOFactory.provideDeviceTemplateDAO(singletonCImpl.provideAppDatabaseProvider.get()) ;

          case 27:
          return (T) PersistenceModule_ProvideFileDataSourceFactory.provideFileDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)) ;

          case 28:
          return (T) PersistenceModule_ProvideSyncDaoFactory.provideSyncDao(singletonCImpl.provideAppDatabaseProvider.get()) ;

          case 29:
          return (T) PersistenceModule_ProvideRiskRangeRecordDAOFactory.provideRiskRangeRecordDAO(singletonCImpl.provideAppDatabaseProvider.get()) ;

          // The only case in this range that builds from a component method rather than from a
          // provider field or the context.
          case 30:
          return (T) PersistenceModule_ProvideMigrationManagerFactory.provideMigrationManager(singletonCImpl.migrationRepository()) ;

          case 31:
          return (T) PersistenceModule_ProvideBodyTemperatureRecordDAOFactory.provideBodyTemperatureRecordDAO(singletonCImpl.provideAppDatabaseProvider.get()) ;

          case 32:
          return (T) PersistenceModule_ProvideGlucoseRecordDAOFactory.provideGlucoseRecordDAO(singletonCImpl.provideAppDatabaseProvider.get()) ;

          case 33: // com.obvero.rpm.helper.TutorialAuth
          return (T) new TutorialAuth(singletonCImpl.sharedPrefsNewProvideProvider.get()) ;

          // Reached only when an id has no case, which signals a mismatch between a construction
          // site and this switch.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component created once per service instance. It keeps a reference to the singleton component
   * so service-level objects can combine per-service and application-wide dependencies.
   */
  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    /**
     * The Service passed in comes from ServiceCBuilder; only the singleton reference is stored.
     */
    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectKumoService(KumoService kumoService) {
      injectKumoService2(kumoService);
    }

    /**
     * Creates a new ForegroundServiceRepository on every call, but fills it with the shared
     * singletons. Each KumoService injection therefore gets its own repository over the same DAOs,
     * MQTT service and preferences.
     */
    private ForegroundServiceRepository foregroundServiceRepository() {
      return new ForegroundServiceRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userAuthProvider.get(), singletonCImpl.sharedPrefsNewProvideProvider.get(), singletonCImpl.healthDeviceRepository(), singletonCImpl.vitalSignMeasureRepositoryProvider.get(), singletonCImpl.appNotificationRepositoryProvider.get(), singletonCImpl.provideMQTTServiceProvider.get());
    }

    /**
     * The device repository is obtained separately from the one used inside
     * foregroundServiceRepository(); both come from the same component method.
     */
    private KumoService injectKumoService2(KumoService instance) {
      KumoService_MembersInjector.injectServiceRepository(instance, foregroundServiceRepository());
      KumoService_MembersInjector.injectDeviceRepository(instance, singletonCImpl.healthDeviceRepository());
      return instance;
    }
  }

  /**
   * Collects the Service and then creates one ServiceCImpl that holds the singleton component it
   * was built from.
   */
  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null service, so a null is
     * rejected here rather than at build time.
     */
    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      return new ServiceCImpl(singletonCImpl, service);
    }

  }

}
