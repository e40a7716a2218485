/*
 * Wires object graphs for an Android app using Dagger with Hilt: the outer class is the entry
 * point, and its nested classes implement per-scope components that each keep references to their
 * parent components. ViewModelCImpl is created with a SavedStateHandle and its two parents, holds
 * one Provider per ViewModel type, and has private factory methods that build repositories from
 * objects the singleton component supplies. ViewWithFragmentCBuilder collects a View and then
 * builds a ViewWithFragmentCImpl that carries the singleton, activity-retained, activity and
 * fragment components down to view level. The builder's view must be set before build is called,
 * or build fails.
 */
package com.obvero.rpm;
import android.view.View;
import androidx.lifecycle.SavedStateHandle;

import com.obvero.core.ble.IDLBluetoothRepository;
import com.obvero.rpm.data.local.db.repo.BodyTemporatureRepository;
import com.obvero.rpm.data.local.db.repo.GlucoseRepository;
import com.obvero.rpm.data.local.db.repo.RiskRangeRepository;
import com.obvero.rpm.data.local.db.repo.VitalSignRepository;
import com.obvero.rpm.data.local.file.FileRepository;
import com.obvero.rpm.data.repository.LoginRepository;
import com.obvero.rpm.data.repository.RemoteAuthRepository;
import com.obvero.rpm.data.repository.RemoteDeviceTemplateRepository;
import com.obvero.rpm.data.repository.RemoteHubRepository;
import com.obvero.rpm.data.repository.RemoteVersionRepository;
import com.obvero.rpm.ui.activity.MainViewModel;
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel;
import com.obvero.rpm.ui.authenticate.viewModel.OtpInputViewModel;
import com.obvero.rpm.ui.authenticate.viewModel.ResetPasswordViewModel;
import com.obvero.rpm.ui.autopilot.AutoPilotViewModel;
import com.obvero.rpm.ui.base.BaseVoiceOverViewModel;
import com.obvero.rpm.ui.base.PPGSocketViewModel;
import com.obvero.rpm.ui.byod_device.viewModel.AddBYODDeviceViewModel;
import com.obvero.rpm.ui.byod_device.viewModel.BYODViewModel;
import com.obvero.rpm.ui.calib_holter.HolterCalibViewModel;
import com.obvero.rpm.ui.calib_input_bp.CalibSPO2Repository;
import com.obvero.rpm.ui.calib_input_bp.CalibrationSPO2ViewModel;
import com.obvero.rpm.ui.connect_ble.viewmodels.AddDeviceShareViewModel;
import com.obvero.rpm.ui.connect_ble.viewmodels.DeviceScanViewModel;
import com.obvero.rpm.ui.connect_ble.viewmodels.SelectDeviceTypeViewModel;
import com.obvero.rpm.ui.device_management.DeviceManagementViewModel;
import com.obvero.rpm.ui.device_manual_input.DeviceManualInputViewModel;
import com.obvero.rpm.ui.device_preview.DevicePreviewViewModel;
import com.obvero.rpm.ui.device_settings.DeviceSettingsViewModel;
import com.obvero.rpm.ui.dmp.viewmodels.DmpListDeviceViewModel;
import com.obvero.rpm.ui.dmp.viewmodels.DmpListViewModel;
import com.obvero.rpm.ui.dmp.viewmodels.DmpSetupViewModel;
import com.obvero.rpm.ui.dmp.viewmodels.DmpShareDataViewModel;
import com.obvero.rpm.ui.dmp.viewmodels.DmpSubmitDataViewModel;
import com.obvero.rpm.ui.home.HomeViewModel;
import com.obvero.rpm.ui.logbook.LogBookViewModel;
import com.obvero.rpm.ui.measure_bpm.MeasureBPMViewModel;
import com.obvero.rpm.ui.measure_ecg.MeasureECGViewModel;
import com.obvero.rpm.ui.measure_glucose.MeasureGlucoseViewModel;
import com.obvero.rpm.ui.measure_holter.MeasureHolterViewModel;
import com.obvero.rpm.ui.measure_multi.viewmodels.ExtendMeasureHolterViewModel;
import com.obvero.rpm.ui.measure_multi.viewmodels.ExtendMeasureSPO2ViewModel;
import com.obvero.rpm.ui.measure_multi.viewmodels.MultiMeasurementViewModel;
import com.obvero.rpm.ui.measure_pedometer.PedometerViewModel;
import com.obvero.rpm.ui.measure_scale.MeasureScaleViewModel;
import com.obvero.rpm.ui.measure_spirometer.SpirometerViewModel;
import com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel;
import com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureViewModel;
import com.obvero.rpm.ui.measure_vbeat.MeasureVBeatViewModel;
import com.obvero.rpm.ui.measure_watch.MeasureWatchViewModel;
import com.obvero.rpm.ui.peripheral_setting.PeripheralService;
import com.obvero.rpm.ui.peripheral_setting.PeripheralViewModel;
import com.obvero.rpm.ui.permissions.PermissionsViewModel;
import com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetupViewModel;
import com.obvero.rpm.ui.profile.ProfileViewModel;
import com.obvero.rpm.ui.profile_update.UpdateProfileViewModel;
import com.obvero.rpm.ui.reminder.viewmodels.CreateReminderViewModel;
import com.obvero.rpm.ui.reminder.viewmodels.ReminderAdvanceViewModel;
import com.obvero.rpm.ui.reminder.viewmodels.RemoteReminderDetailViewModel;
import com.obvero.rpm.ui.report_problem.ReportProblemViewModel;
import com.obvero.rpm.ui.setting_appearance.SettingAppearanceViewModel;
import com.obvero.rpm.ui.setting_unit.SettingUnitsViewModel;
import com.obvero.rpm.ui.shortcuts.ShortcutsViewModel;
import com.obvero.rpm.ui.sync_bp_history.SyncBpmHistoryViewModel;
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryViewModel;
import com.obvero.rpm.ui.sync_e80.SyncE80ViewModel;
import com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20ViewModel;
import com.obvero.rpm.ui.sync_holter.SyncHolterViewModel;
import com.obvero.rpm.ui.sync_uni_scale.SyncUniScaleViewModel;
import com.obvero.rpm.ui.sync_vbeat.SyncVBeatViewModel;
import com.obvero.rpm.ui.tutorial.TutorialViewModel;
import com.obvero.rpm.ui.user_change_pwd.ChangePasswordViewModel;
import com.obvero.rpm.ui.user_forgot_pwd.ForgotPasswordViewModel;
import com.obvero.rpm.ui.user_login.DisclaimerDialogViewModel;
import com.obvero.rpm.ui.user_login.LoginViewModel;
import com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel;
import com.obvero.rpm.ui.user_login.fragment.PublicSettingViewModel;
import com.obvero.rpm.ui.vpn_configuration.VpnConfigurationViewModel;
import com.obvero.rpm.ui.watch_calibration.CalibrationViewModel;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApp_HiltComponents_SingletonC {
  /**
   * Private so the outer class is never instantiated; it holds no state of its own, and callers
   * start from builder().
   */
  private DaggerApp_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a fresh Builder, so separate calls never share configuration.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Component for the ViewModel scope: each instance is tied to one SavedStateHandle and reaches
   * wider-scoped objects only through the parent references it keeps.
   */
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    /**
     * Self-reference kept as a field so code inside this component can refer to it under a fixed
     * name, as viewWithFragmentCImpl does below.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Source of every DAO, endpoint, preference store and service that the repository factory
     * methods below pass to constructors.
     */
    private final SingletonCImpl singletonCImpl;

    /**
     * Parent for the activity-retained scope, stored alongside the singleton reference; none of
     * the factory methods below read it.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * One Provider per ViewModel type follows; the fields are not final, and none of them is
     * assigned in the constructor body itself.
     */
    private Provider<AddBYODDeviceViewModel> addBYODDeviceViewModelProvider;

    private Provider<AddDeviceShareViewModel> addDeviceShareViewModelProvider;

    private Provider<AuthenticateViewModel> authenticateViewModelProvider;

    private Provider<AutoPilotViewModel> autoPilotViewModelProvider;

    private Provider<BYODViewModel> bYODViewModelProvider;

    private Provider<BaseVoiceOverViewModel> baseVoiceOverViewModelProvider;

    private Provider<CalibrationSPO2ViewModel> calibrationSPO2ViewModelProvider;

    private Provider<CalibrationViewModel> calibrationViewModelProvider;

    private Provider<ChangePasswordViewModel> changePasswordViewModelProvider;

    private Provider<CreateReminderViewModel> createReminderViewModelProvider;

    private Provider<DeviceManagementViewModel> deviceManagementViewModelProvider;

    private Provider<DeviceManualInputViewModel> deviceManualInputViewModelProvider;

    private Provider<DevicePreviewViewModel> devicePreviewViewModelProvider;

    private Provider<DeviceScanViewModel> deviceScanViewModelProvider;

    private Provider<DeviceSettingsViewModel> deviceSettingsViewModelProvider;

    private Provider<DisclaimerDialogViewModel> disclaimerDialogViewModelProvider;

    private Provider<DmpListDeviceViewModel> dmpListDeviceViewModelProvider;

    private Provider<DmpListViewModel> dmpListViewModelProvider;

    private Provider<DmpSetupViewModel> dmpSetupViewModelProvider;

    private Provider<DmpShareDataViewModel> dmpShareDataViewModelProvider;

    private Provider<DmpSubmitDataViewModel> dmpSubmitDataViewModelProvider;

    private Provider<ExtendMeasureHolterViewModel> extendMeasureHolterViewModelProvider;

    private Provider<ExtendMeasureSPO2ViewModel> extendMeasureSPO2ViewModelProvider;

    private Provider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

    private Provider<FragmentPhoneLineSetupViewModel> fragmentPhoneLineSetupViewModelProvider;

    private Provider<HolterCalibViewModel> holterCalibViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<LogBookViewModel> logBookViewModelProvider;

    private Provider<LoginAdvancedViewModel> loginAdvancedViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MeasureBPMViewModel> measureBPMViewModelProvider;

    private Provider<MeasureBodyTemperatureViewModel> measureBodyTemperatureViewModelProvider;

    private Provider<MeasureECGViewModel> measureECGViewModelProvider;

    private Provider<MeasureGlucoseViewModel> measureGlucoseViewModelProvider;

    private Provider<MeasureHolterViewModel> measureHolterViewModelProvider;

    private Provider<MeasureScaleViewModel> measureScaleViewModelProvider;

    private Provider<MeasureSPO2ViewModel> measureSPO2ViewModelProvider;

    private Provider<MeasureVBeatViewModel> measureVBeatViewModelProvider;

    private Provider<MeasureWatchViewModel> measureWatchViewModelProvider;

    private Provider<MultiMeasurementViewModel> multiMeasurementViewModelProvider;

    private Provider<OtpInputViewModel> otpInputViewModelProvider;

    private Provider<PPGSocketViewModel> pPGSocketViewModelProvider;

    private Provider<PedometerViewModel> pedometerViewModelProvider;

    private Provider<PeripheralViewModel> peripheralViewModelProvider;

    private Provider<PermissionsViewModel> permissionsViewModelProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<PublicSettingViewModel> publicSettingViewModelProvider;

    private Provider<ReminderAdvanceViewModel> reminderAdvanceViewModelProvider;

    private Provider<RemoteReminderDetailViewModel> remoteReminderDetailViewModelProvider;

    private Provider<ReportProblemViewModel> reportProblemViewModelProvider;

    private Provider<ResetPasswordViewModel> resetPasswordViewModelProvider;

    private Provider<SelectDeviceTypeViewModel> selectDeviceTypeViewModelProvider;

    private Provider<SettingAppearanceViewModel> settingAppearanceViewModelProvider;

    private Provider<SettingUnitsViewModel> settingUnitsViewModelProvider;

    private Provider<ShortcutsViewModel> shortcutsViewModelProvider;

    private Provider<SpirometerViewModel> spirometerViewModelProvider;

    private Provider<SyncBpmHistoryViewModel> syncBpmHistoryViewModelProvider;

    private Provider<SyncContureOneHistoryViewModel> syncContureOneHistoryViewModelProvider;

    private Provider<SyncE80ViewModel> syncE80ViewModelProvider;

    private Provider<SyncForaIr20ViewModel> syncForaIr20ViewModelProvider;

    private Provider<SyncHolterViewModel> syncHolterViewModelProvider;

    private Provider<SyncUniScaleViewModel> syncUniScaleViewModelProvider;

    private Provider<SyncVBeatViewModel> syncVBeatViewModelProvider;

    private Provider<TutorialViewModel> tutorialViewModelProvider;

    private Provider<UpdateProfileViewModel> updateProfileViewModelProvider;

    private Provider<VpnConfigurationViewModel> vpnConfigurationViewModelProvider;

    /**
     * Stores both parents before anything else runs, then passes the SavedStateHandle on to
     * initialize; the handle is not kept in a field here.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      // Runs last so the final parent references are already set when initialize executes; calling
      // it earlier would let it observe null parents.
      initialize(savedStateHandleParam);

    }

    /**
     * Builds a new VitalSignRepository on each call from the vital-sign DAO and the user auth
     * object taken from singleton providers; whether those two objects are shared between calls
     * depends on how the singleton component scopes them.
     */
    private VitalSignRepository vitalSignRepository() {
      return new VitalSignRepository(singletonCImpl.provideVitalSignRecordDAOProvider.get(),
          singletonCImpl.userAuthProvider.get());
    }

    /**
     * Assembles the largest dependency set in this class: the application context plus twelve
     * objects from the singleton component, in the exact order of LoginRepository's constructor
     * parameters. It mixes Provider.get() results with direct method calls such as
     * remoteAuthEndpoint() and dmpUserRepository(), and constructs a new LoginRepository on every
     * call.
     */
    private LoginRepository loginRepository() {
      return new LoginRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
          singletonCImpl.userAuthProvider.get(), singletonCImpl.provideMQTTServiceProvider.get(),
          singletonCImpl.remoteAuthEndpoint(), singletonCImpl.remoteUserEndpoint(),
          singletonCImpl.publicApiEndpoint(), singletonCImpl.sharedPrefsNewProvideProvider.get(),
          singletonCImpl.dmpUserRepository(), singletonCImpl.localReminderRepository(),
          singletonCImpl.appRepositoryProvider.get(), singletonCImpl.phoneLineServiceProvider.get(),
          singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideCachedDmpPayloadDAOProvider.get());
    }

    /**
     * Pairs the remote user endpoint, fetched by a method call on the singleton component rather
     * than through a Provider field, with the device template DAO.
     */
    private RemoteDeviceTemplateRepository remoteDeviceTemplateRepository() {
      return new RemoteDeviceTemplateRepository(singletonCImpl.remoteUserEndpoint(),
          singletonCImpl.provideDeviceTemplateDAOProvider.get());
    }

    /**
     * Wraps only the remote auth endpoint; a new repository is created each time.
     */
    private RemoteAuthRepository remoteAuthRepository() {
      return new RemoteAuthRepository(singletonCImpl.remoteAuthEndpoint());
    }

    /**
     * Needs nothing but the application context, which Hilt's ApplicationContextModule supplies
     * through the static provideContext of its factory.
     */
    private IDLBluetoothRepository iDLBluetoothRepository() {
      return new IDLBluetoothRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Built solely from the shared-preferences object the singleton component provides.
     */
    private PeripheralService peripheralService() {
      return new PeripheralService(singletonCImpl.sharedPrefsNewProvideProvider.get());
    }

    /**
     * Takes the same single argument as remoteAuthRepository, the remote auth endpoint, but
     * produces a different repository type.
     */
    private CalibSPO2Repository calibSPO2Repository() {
      return new CalibSPO2Repository(singletonCImpl.remoteAuthEndpoint());
    }

    /**
     * Argument order is sync DAO, file data source, then application context, matching the
     * FileRepository constructor.
     */
    private FileRepository fileRepository() {
      return new FileRepository(singletonCImpl.provideSyncDaoProvider.get(),
          singletonCImpl.provideFileDataSourceProvider.get(),
          ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Same DAO-plus-user-auth shape as vitalSignRepository, using the risk-range record DAO
     * instead.
     */
    private RiskRangeRepository riskRangeRepository() {
      return new RiskRangeRepository(singletonCImpl.provideRiskRangeRecordDAOProvider.get(),
          singletonCImpl.userAuthProvider.get());
    }

    /**
     * Wraps the remote version endpoint obtained from the singleton component.
     */
    private RemoteVersionRepository remoteVersionRepository() {
      return new RemoteVersionRepository(singletonCImpl.remoteVersionEndpoint());
    }

    /**
     * Combines the hub endpoint with the application context from the context module.
     */
    private RemoteHubRepository remoteHubRepository() {
      return new RemoteHubRepository(singletonCImpl.hubEndpoint(),
          ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Same DAO-plus-user-auth pattern, here with the body temperature record DAO.
     */
    private BodyTemporatureRepository bodyTemporatureRepository() {
      return new BodyTemporatureRepository(singletonCImpl.provideBodyTemperatureRecordDAOProvider.get(),
          singletonCImpl.userAuthProvider.get());
    }

    /**
     * Same DAO-plus-user-auth pattern, here with the glucose record DAO.
     */
    private GlucoseRepository glucoseRepository() {
      return new GlucoseRepository(singletonCImpl.provideGlucoseRecordDAOProvider.get(),
          singletonCImpl.userAuthProvider.get());
    }
  }

  /**
   * Component for views inside fragments; it keeps a reference to every enclosing component, so
   * anything it builds can reach singleton, activity-retained, activity and fragment-scoped
   * objects.
   */
  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
    /**
     * Self-reference, following the same pattern as viewModelCImpl.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Receives the View that ViewWithFragmentCBuilder.build has already checked for null, together
     * with the four parent components.
     */
    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;

    }
  }

  /**
   * Collects the one runtime input, a View, for a ViewWithFragmentCImpl; the parent components are
   * fixed when the builder is created.
   */
  private static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    /**
     * Starts null and stays null until view is called; build checks it before constructing
     * anything.
     */
    private View view;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Parent components arrive through the constructor, so only the View can vary from one build
     * to the next.
     */
    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;

    }

    /**
     * Returns this so calls can be chained, for example builder.view(v).build().
     */
    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // Preconditions.checkNotNull throws NullPointerException for a null view, so the error
      // surfaces here rather than at build time.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException naming View when view was never set, for example when build()
      // is called directly after the builder is created.
      Preconditions.checkBuilderRequirement(view, View.class);
      // Each call constructs a new component, so calling build twice on one builder yields two
      // instances that share the same View and parents.
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }
}
