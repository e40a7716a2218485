/*
 * Builds the lookup table that maps each view model's fully qualified class name to the Provider
 * that can create it, for the view-model level of the application's Dagger/Hilt graph.
 * ViewModelCImpl keeps one Provider field per view model, and getHiltViewModelMap wraps those
 * fields into a map keyed by class-name strings. A caller that holds only a class name can
 * therefore find the matching Provider and call get on it to obtain the view model.
 * SwitchingProvider is a Provider that stores references to the singleton, activity-retained and
 * view-model component objects together with an integer, so each instance is tied to the component
 * instances it was built for.
 */
package com.obvero.rpm;
import androidx.lifecycle.ViewModel;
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
import dagger.internal.MapBuilder;
import java.util.Map;

import javax.inject.Provider;

/**
 * Container for the nested component implementations; ViewModelCImpl is declared static, so an
 * instance of it can exist without an instance of this outer class.
 */
public final class DaggerApp_HiltComponents_SingletonC {
  /**
   * View-model-level component: it inherits its contract from App_HiltComponents.ViewModelC and
   * supplies that contract's name-to-provider map from the 67 Provider fields declared below.
   */
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    /**
     * Each Provider field below is read once per getHiltViewModelMap call and placed in the map
     * under its class's fully qualified name. The field is typed with the concrete view model
     * class, so each needs a raw cast before it fits the map's Provider<ViewModel> value type.
     */
    private Provider<AddBYODDeviceViewModel> addBYODDeviceViewModelProvider;

    private Provider<AddDeviceShareViewModel> addDeviceShareViewModelProvider;

    private Provider<AuthenticateViewModel> authenticateViewModelProvider;

    private Provider<AutoPilotViewModel> autoPilotViewModelProvider;

    private Provider<BYODViewModel> bYODViewModelProvider;

    /**
     * BaseVoiceOverViewModel comes from the ui.base package, yet it gets its own field and its own
     * map key like the screen-specific view models, so it can be requested by name directly.
     */
    private Provider<BaseVoiceOverViewModel> baseVoiceOverViewModelProvider;

    /**
     * Two view models here share the word Calibration: this one lives in calib_input_bp and the
     * next field's in watch_calibration. Their map keys stay distinct because each key carries the
     * full package path.
     */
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

    /**
     * ExtendMeasureHolterViewModel and ExtendMeasureSPO2ViewModel live in
     * measure_multi.viewmodels, apart from MeasureHolterViewModel and MeasureSPO2ViewModel, so
     * each pair has different map keys.
     */
    private Provider<ExtendMeasureHolterViewModel> extendMeasureHolterViewModelProvider;

    private Provider<ExtendMeasureSPO2ViewModel> extendMeasureSPO2ViewModelProvider;

    private Provider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

    private Provider<FragmentPhoneLineSetupViewModel> fragmentPhoneLineSetupViewModelProvider;

    private Provider<HolterCalibViewModel> holterCalibViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<LogBookViewModel> logBookViewModelProvider;

    /**
     * LoginAdvancedViewModel sits in the user_login.advanced subpackage while LoginViewModel sits
     * in user_login. Its key therefore has one more package segment than the LoginViewModel key.
     */
    private Provider<LoginAdvancedViewModel> loginAdvancedViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MeasureBPMViewModel> measureBPMViewModelProvider;

    private Provider<MeasureBodyTemperatureViewModel> measureBodyTemperatureViewModelProvider;

    private Provider<MeasureECGViewModel> measureECGViewModelProvider;

    private Provider<MeasureGlucoseViewModel> measureGlucoseViewModelProvider;

    private Provider<MeasureHolterViewModel> measureHolterViewModelProvider;

    private Provider<MeasureSPO2ViewModel> measureSPO2ViewModelProvider;

    private Provider<MeasureScaleViewModel> measureScaleViewModelProvider;

    private Provider<MeasureVBeatViewModel> measureVBeatViewModelProvider;

    private Provider<MeasureWatchViewModel> measureWatchViewModelProvider;

    private Provider<MultiMeasurementViewModel> multiMeasurementViewModelProvider;

    private Provider<OtpInputViewModel> otpInputViewModelProvider;

    /**
     * PPGSocketViewModel is the second entry taken from ui.base; its uppercase prefix sorts it
     * ahead of PedometerViewModel in both the field list and the map.
     */
    private Provider<PPGSocketViewModel> pPGSocketViewModelProvider;

    private Provider<PedometerViewModel> pedometerViewModelProvider;

    private Provider<PeripheralViewModel> peripheralViewModelProvider;

    private Provider<PermissionsViewModel> permissionsViewModelProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    /**
     * PublicSettingViewModel's key includes user_login.fragment, which is a different package from
     * the other login-related view models.
     */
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

    /**
     * Last of the 67 provider fields. A new view model needs a field here, a matching put in
     * getHiltViewModelMap and a larger builder capacity.
     */
    private Provider<VpnConfigurationViewModel> vpnConfigurationViewModelProvider;

    /**
     * Implements the abstract map accessor inherited from App_HiltComponents.ViewModelC.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a fresh map on every call, sized with 67, which equals the 67 put calls that
      // follow. Each key is the view model's fully qualified class name written out as a string,
      // so a lookup by class name only hits when the string matches exactly; renaming or moving a
      // class without editing its key would make the lookup miss. The map holds Provider objects
      // rather than view models, so no view model is constructed until a caller invokes get on the
      // Provider it retrieved. The raw (Provider) casts are required because Java generics are
      // invariant: Provider<HomeViewModel> is not a Provider<ViewModel>. The casts therefore rely
      // on every listed type extending ViewModel. Entries are ordered by simple class name,
      // compared character by character with uppercase before lowercase, so BYODViewModel precedes
      // BaseVoiceOverViewModel because 'Y' comes before 'a'. That order has no effect on lookups.
      // Example: the key "com.obvero.rpm.ui.home.HomeViewModel" returns homeViewModelProvider.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(67).put("com.obvero.rpm.ui.byod_device.viewModel.AddBYODDeviceViewModel", ((Provider) addBYODDeviceViewModelProvider)).put("com.obvero.rpm.ui.connect_ble.viewmodels.AddDeviceShareViewModel", ((Provider) addDeviceShareViewModelProvider)).put("com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel", ((Provider) authenticateViewModelProvider)).put("com.obvero.rpm.ui.autopilot.AutoPilotViewModel", ((Provider) autoPilotViewModelProvider)).put("com.obvero.rpm.ui.byod_device.viewModel.BYODViewModel", ((Provider) bYODViewModelProvider)).put("com.obvero.rpm.ui.base.BaseVoiceOverViewModel", ((Provider) baseVoiceOverViewModelProvider)).put("com.obvero.rpm.ui.calib_input_bp.CalibrationSPO2ViewModel", ((Provider) calibrationSPO2ViewModelProvider)).put("com.obvero.rpm.ui.watch_calibration.CalibrationViewModel", ((Provider) calibrationViewModelProvider)).put("com.obvero.rpm.ui.user_change_pwd.ChangePasswordViewModel", ((Provider) changePasswordViewModelProvider)).put("com.obvero.rpm.ui.reminder.viewmodels.CreateReminderViewModel", ((Provider) createReminderViewModelProvider)).put("com.obvero.rpm.ui.device_management.DeviceManagementViewModel", ((Provider) deviceManagementViewModelProvider)).put("com.obvero.rpm.ui.device_manual_input.DeviceManualInputViewModel", ((Provider) deviceManualInputViewModelProvider)).put("com.obvero.rpm.ui.device_preview.DevicePreviewViewModel", ((Provider) devicePreviewViewModelProvider)).put("com.obvero.rpm.ui.connect_ble.viewmodels.DeviceScanViewModel", ((Provider) deviceScanViewModelProvider)).put("com.obvero.rpm.ui.device_settings.DeviceSettingsViewModel", ((Provider) deviceSettingsViewModelProvider)).put("com.obvero.rpm.ui.user_login.DisclaimerDialogViewModel", ((Provider) disclaimerDialogViewModelProvider)).put("com.obvero.rpm.ui.dmp.viewmodels.DmpListDeviceViewModel", ((Provider) dmpListDeviceViewModelProvider)).put("com.obvero.rpm.ui.dmp.viewmodels.DmpListViewModel", ((Provider) dmpListViewModelProvider)).put("com.obvero.rpm.ui.dmp.viewmodels.DmpSetupViewModel", ((Provider) dmpSetupViewModelProvider)).put("com.obvero.rpm.ui.dmp.viewmodels.DmpShareDataViewModel", ((Provider) dmpShareDataViewModelProvider)).put("com.obvero.rpm.ui.dmp.viewmodels.DmpSubmitDataViewModel", ((Provider) dmpSubmitDataViewModelProvider)).put("com.obvero.rpm.ui.measure_multi.viewmodels.ExtendMeasureHolterViewModel", ((Provider) extendMeasureHolterViewModelProvider)).put("com.obvero.rpm.ui.measure_multi.viewmodels.ExtendMeasureSPO2ViewModel", ((Provider) extendMeasureSPO2ViewModelProvider)).put("com.obvero.rpm.ui.user_forgot_pwd.ForgotPasswordViewModel", ((Provider) forgotPasswordViewModelProvider)).put("com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetupViewModel", ((Provider) fragmentPhoneLineSetupViewModelProvider)).put("com.obvero.rpm.ui.calib_holter.HolterCalibViewModel", ((Provider) holterCalibViewModelProvider)).put("com.obvero.rpm.ui.home.HomeViewModel", ((Provider) homeViewModelProvider)).put("com.obvero.rpm.ui.logbook.LogBookViewModel", ((Provider) logBookViewModelProvider)).put("com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel", ((Provider) loginAdvancedViewModelProvider)).put("com.obvero.rpm.ui.user_login.LoginViewModel", ((Provider) loginViewModelProvider)).put("com.obvero.rpm.ui.activity.MainViewModel", ((Provider) mainViewModelProvider)).put("com.obvero.rpm.ui.measure_bpm.MeasureBPMViewModel", ((Provider) measureBPMViewModelProvider)).put("com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureViewModel", ((Provider) measureBodyTemperatureViewModelProvider)).put("com.obvero.rpm.ui.measure_ecg.MeasureECGViewModel", ((Provider) measureECGViewModelProvider)).put("com.obvero.rpm.ui.measure_glucose.MeasureGlucoseViewModel", ((Provider) measureGlucoseViewModelProvider)).put("com.obvero.rpm.ui.measure_holter.MeasureHolterViewModel", ((Provider) measureHolterViewModelProvider)).put("com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel", ((Provider) measureSPO2ViewModelProvider)).put("com.obvero.rpm.ui.measure_scale.MeasureScaleViewModel", ((Provider) measureScaleViewModelProvider)).put("com.obvero.rpm.ui.measure_vbeat.MeasureVBeatViewModel", ((Provider) measureVBeatViewModelProvider)).put("com.obvero.rpm.ui.measure_watch.MeasureWatchViewModel", ((Provider) measureWatchViewModelProvider)).put("com.obvero.rpm.ui.measure_multi.viewmodels.MultiMeasurementViewModel", ((Provider) multiMeasurementViewModelProvider)).put("com.obvero.rpm.ui.authenticate.viewModel.OtpInputViewModel", ((Provider) otpInputViewModelProvider)).put("com.obvero.rpm.ui.base.PPGSocketViewModel", ((Provider) pPGSocketViewModelProvider)).put("com.obvero.rpm.ui.measure_pedometer.PedometerViewModel", ((Provider) pedometerViewModelProvider)).put("com.obvero.rpm.ui.peripheral_setting.PeripheralViewModel", ((Provider) peripheralViewModelProvider)).put("com.obvero.rpm.ui.permissions.PermissionsViewModel", ((Provider) permissionsViewModelProvider)).put("com.obvero.rpm.ui.profile.ProfileViewModel", ((Provider) profileViewModelProvider)).put("com.obvero.rpm.ui.user_login.fragment.PublicSettingViewModel", ((Provider) publicSettingViewModelProvider)).put("com.obvero.rpm.ui.reminder.viewmodels.ReminderAdvanceViewModel", ((Provider) reminderAdvanceViewModelProvider)).put("com.obvero.rpm.ui.reminder.viewmodels.RemoteReminderDetailViewModel", ((Provider) remoteReminderDetailViewModelProvider)).put("com.obvero.rpm.ui.report_problem.ReportProblemViewModel", ((Provider) reportProblemViewModelProvider)).put("com.obvero.rpm.ui.authenticate.viewModel.ResetPasswordViewModel", ((Provider) resetPasswordViewModelProvider)).put("com.obvero.rpm.ui.connect_ble.viewmodels.SelectDeviceTypeViewModel", ((Provider) selectDeviceTypeViewModelProvider)).put("com.obvero.rpm.ui.setting_appearance.SettingAppearanceViewModel", ((Provider) settingAppearanceViewModelProvider)).put("com.obvero.rpm.ui.setting_unit.SettingUnitsViewModel", ((Provider) settingUnitsViewModelProvider)).put("com.obvero.rpm.ui.shortcuts.ShortcutsViewModel", ((Provider) shortcutsViewModelProvider)).put("com.obvero.rpm.ui.measure_spirometer.SpirometerViewModel", ((Provider) spirometerViewModelProvider)).put("com.obvero.rpm.ui.sync_bp_history.SyncBpmHistoryViewModel", ((Provider) syncBpmHistoryViewModelProvider)).put("com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryViewModel", ((Provider) syncContureOneHistoryViewModelProvider)).put("com.obvero.rpm.ui.sync_e80.SyncE80ViewModel", ((Provider) syncE80ViewModelProvider)).put("com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20ViewModel", ((Provider) syncForaIr20ViewModelProvider)).put("com.obvero.rpm.ui.sync_holter.SyncHolterViewModel", ((Provider) syncHolterViewModelProvider)).put("com.obvero.rpm.ui.sync_uni_scale.SyncUniScaleViewModel", ((Provider) syncUniScaleViewModelProvider)).put("com.obvero.rpm.ui.sync_vbeat.SyncVBeatViewModel", ((Provider) syncVBeatViewModelProvider)).put("com.obvero.rpm.ui.tutorial.TutorialViewModel", ((Provider) tutorialViewModelProvider)).put("com.obvero.rpm.ui.profile_update.UpdateProfileViewModel", ((Provider) updateProfileViewModelProvider)).put("com.obvero.rpm.ui.vpn_configuration.VpnConfigurationViewModel", ((Provider) vpnConfigurationViewModelProvider)).build();
    }

    /**
     * Generic Provider implementation whose instances differ only by the component references and
     * the integer passed to the constructor. Holding all three component levels lets one class
     * stand in for bindings that draw on singleton, activity-retained or view-model scoped
     * objects.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Application-wide component object captured at construction; final, so a given provider
       * stays bound to one singleton component for its whole life.
       */
      private final SingletonCImpl singletonCImpl;

      /**
       * Activity-retained component object, the level between the singleton component and the
       * view-model component.
       */
      private final ActivityRetainedCImpl activityRetainedCImpl;

      /**
       * View-model component that owns this provider, the same kind of object as the enclosing
       * ViewModelCImpl.
       */
      private final ViewModelCImpl viewModelCImpl;

      /**
       * Integer chosen by whoever creates the provider; it is final and is the only value besides
       * the three component references that distinguishes one SwitchingProvider from another.
       */
      private final int id;

      /**
       * Package-private constructor, so only code in com.obvero.rpm can create these providers.
       * The arguments are stored without checks, meaning null references or any int value are
       * accepted as given.
       */
      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        // Plain field assignments; because all four fields are final, they must each be set here
        // exactly once, and none can be changed after construction.
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

    }
  }
}
