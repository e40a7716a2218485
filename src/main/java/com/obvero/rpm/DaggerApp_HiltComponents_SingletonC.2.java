/*
 * Holds one javax.inject Provider per screen view model and sets all of them in a single private
 * initialize step. Each field starts out null and receives a SwitchingProvider built from the same
 * three component references plus an integer index, so the index is the only argument that tells
 * the providers apart. Indices run from 0 for the first declared field to 66 for the last, 67
 * providers in all, in the same order as the field declarations. initialize itself calls no view
 * model constructor; instances are obtained later through each provider's get(), so initialize
 * must have run before any field is read.
 */
package com.obvero.rpm;
import androidx.lifecycle.SavedStateHandle;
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
import com.obvero.rpm.ui.reminder.viewmodels.CreateReminderViewModel;
import com.obvero.rpm.ui.reminder.viewmodels.ReminderAdvanceViewModel;
import com.obvero.rpm.ui.reminder.viewmodels.RemoteReminderDetailViewModel;
import com.obvero.rpm.ui.report_problem.ReportProblemViewModel;
import com.obvero.rpm.ui.setting_appearance.SettingAppearanceViewModel;
import com.obvero.rpm.ui.setting_unit.SettingUnitsViewModel;
import com.obvero.rpm.ui.shortcuts.ShortcutsViewModel;
import com.obvero.rpm.ui.sync_bp_history.SyncBpmHistoryViewModel;
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryViewModel;
import com.obvero.rpm.ui.tutorial.TutorialViewModel;
import com.obvero.rpm.ui.user_change_pwd.ChangePasswordViewModel;
import com.obvero.rpm.ui.user_forgot_pwd.ForgotPasswordViewModel;
import com.obvero.rpm.ui.user_login.DisclaimerDialogViewModel;
import com.obvero.rpm.ui.user_login.LoginViewModel;
import com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel;
import com.obvero.rpm.ui.user_login.fragment.PublicSettingViewModel;
import com.obvero.rpm.ui.watch_calibration.CalibrationViewModel;

import javax.inject.Provider;

/**
 * Declared final, so it cannot be subclassed; the view model providers live in the private static
 * nested class below rather than in this class directly.
 */
public final class DaggerApp_HiltComponents_SingletonC {
  /**
   * Being a static nested class, it keeps no implicit reference to an instance of the enclosing
   * class. Every provider field stays null until initialize assigns it, so a get() on a field read
   * too early fails with a NullPointerException.
   */
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    /**
     * Each field is typed with its exact view model class, so a caller's get() returns that class
     * without a cast. The field gets index 0 in initialize because it is declared first.
     */
    private Provider<AddBYODDeviceViewModel> addBYODDeviceViewModelProvider;

    private Provider<AddDeviceShareViewModel> addDeviceShareViewModelProvider;

    private Provider<AuthenticateViewModel> authenticateViewModelProvider;

    private Provider<AutoPilotViewModel> autoPilotViewModelProvider;

    /**
     * This field is declared before baseVoiceOverViewModelProvider even though "bYOD" reads later
     * in plain alphabetical order. Uppercase 'Y' (code 89) sorts before lowercase 'a' (code 97),
     * so the field takes index 4 and the next one takes index 5.
     */
    private Provider<BYODViewModel> bYODViewModelProvider;

    private Provider<BaseVoiceOverViewModel> baseVoiceOverViewModelProvider;

    /**
     * "calibrationSPO2" comes before "calibrationViewModel" because the two names first differ at
     * 'S' versus 'V'. That ordering gives this field index 6 and the next one index 7.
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

    private Provider<ExtendMeasureHolterViewModel> extendMeasureHolterViewModelProvider;

    private Provider<ExtendMeasureSPO2ViewModel> extendMeasureSPO2ViewModelProvider;

    private Provider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

    private Provider<FragmentPhoneLineSetupViewModel> fragmentPhoneLineSetupViewModelProvider;

    private Provider<HolterCalibViewModel> holterCalibViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<LogBookViewModel> logBookViewModelProvider;

    private Provider<LoginAdvancedViewModel> loginAdvancedViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    /**
     * The field takes index 30 in initialize. Its neighbours keep the same order here and in
     * initialize, so the field list can be used to look up any provider's index.
     */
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
     * The name is used as written, with a lowercase first letter followed by "PG", and it takes
     * index 42.
     */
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

    /**
     * From this field on, five of the sync providers are typed Provider<?>. A get() on them yields
     * only Object to the compiler, so any caller needing the concrete view model must cast.
     */
    private Provider<?> syncE80ViewModelProvider;

    private Provider<?> syncForaIr20ViewModelProvider;

    private Provider<?> syncHolterViewModelProvider;

    private Provider<?> syncUniScaleViewModelProvider;

    private Provider<?> syncVBeatViewModelProvider;

    private Provider<TutorialViewModel> tutorialViewModelProvider;

    /**
     * This field and vpnConfigurationViewModelProvider are also typed Provider<?>, giving seven
     * wildcard-typed fields in all, at indices 59 to 63, 65 and 66.
     */
    private Provider<?> updateProfileViewModelProvider;

    /**
     * This is the last of the 67 provider fields and takes the highest index, 66.
     */
    private Provider<?> vpnConfigurationViewModelProvider;

    // Each provider resolves its view model through the switching provider case of the same index.
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      // Each statement passes the same three component references, and only the trailing index
      // changes. Creating the provider object does not call any view model constructor in this
      // method; the view model is obtained when get() is called.
      this.addBYODDeviceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.addDeviceShareViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.authenticateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.autoPilotViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      // Indices 4 and 5 follow the declaration order of bYOD before baseVoiceOver. Reordering
      // these two statements without swapping their numbers would keep each field tied to its old
      // index.
      this.bYODViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.baseVoiceOverViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      // Indices 6 and 7 go to the calibrationSPO2 and calibration providers in the same order as
      // their fields. Swapping only the numbers would make each field use the other field's index.
      this.calibrationSPO2ViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.calibrationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.changePasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.createReminderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.deviceManagementViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.deviceManualInputViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.devicePreviewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.deviceScanViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.deviceSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.disclaimerDialogViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.dmpListDeviceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.dmpListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.dmpSetupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.dmpShareDataViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.dmpSubmitDataViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.extendMeasureHolterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.extendMeasureSPO2ViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.forgotPasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.fragmentPhoneLineSetupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.holterCalibViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      // Each statement assigns a distinct field, so the order of the statements does not matter
      // within this method. What must stay fixed is the pairing of each field with its number, for
      // example home with 26.
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.logBookViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.loginAdvancedViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.measureBPMViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.measureBodyTemperatureViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.measureECGViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.measureGlucoseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.measureHolterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.measureSPO2ViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.measureScaleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.measureVBeatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.measureWatchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.multiMeasurementViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.otpInputViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
      // Index 42 goes to the field whose declared type is PPGSocketViewModel.
      this.pPGSocketViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42);
      this.pedometerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43);
      this.peripheralViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44);
      this.permissionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 45);
      this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 46);
      this.publicSettingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 47);
      this.reminderAdvanceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 48);
      this.remoteReminderDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 49);
      this.reportProblemViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 50);
      this.resetPasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 51);
      this.selectDeviceTypeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 52);
      this.settingAppearanceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 53);
      this.settingUnitsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 54);
      this.shortcutsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 55);
      this.spirometerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 56);
      this.syncBpmHistoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 57);
      this.syncContureOneHistoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 58);
      // Here the diamond operator infers the type argument against a Provider<?> target. That
      // covers indices 59 through 63 without any concrete view model type being named.
      this.syncE80ViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 59);
      this.syncForaIr20ViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 60);
      this.syncHolterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 61);
      this.syncUniScaleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 62);
      this.syncVBeatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 63);
      this.tutorialViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 64);
      // Indices 65 and 66 are the last two wildcard-typed providers, and they again follow
      // declaration order.
      this.updateProfileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 65);
      // After this assignment all 67 fields are non-null, and the numbers 0 to 66 have each been
      // used exactly once. A new provider would need a new field, a new index and a matching
      // statement here.
      this.vpnConfigurationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 66);
    }
  }
}
