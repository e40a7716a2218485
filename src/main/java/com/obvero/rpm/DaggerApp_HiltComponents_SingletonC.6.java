/*
 * Connects the app's dependency graph, using nested component classes that each hold references to
 * the components above them. A service component comes from a builder that must get a non-null
 * Service before build() creates it around the shared singleton component. The fragment component
 * is constructed with the singleton, activity-retained and activity components. It answers one
 * inject call per fragment type by forwarding the fragment to a same-named method ending in 2. It
 * also creates repository objects on demand from endpoints and providers read off the singleton
 * component.
 */
package com.obvero.rpm;
import android.app.Service;

import androidx.fragment.app.Fragment;
import com.obvero.rpm.data.repository.LoginRepository;
import com.obvero.rpm.data.repository.RemoteAuthRepository;
import com.obvero.rpm.data.repository.RemoteVersionRepository;
import com.obvero.rpm.ui.agent_webview.AgentWebFragment;
import com.obvero.rpm.ui.asset_webview.AssetWebViewFragment;
import com.obvero.rpm.ui.authenticate.view.AccountActivationFragment;
import com.obvero.rpm.ui.authenticate.view.NameInputFragment;
import com.obvero.rpm.ui.authenticate.view.OtpInputFragment;
import com.obvero.rpm.ui.authenticate.view.SelectHealthCareFragment;
import com.obvero.rpm.ui.authenticate.view.UserNameInputFragment;
import com.obvero.rpm.ui.autopilot.AutoPilotFragment;
import com.obvero.rpm.ui.base.BaseRemoteFragment;
import com.obvero.rpm.ui.byod_device.view.AddBYODDeviceFragment;
import com.obvero.rpm.ui.byod_device.view.BYODDeviceListFragment;
import com.obvero.rpm.ui.calib_holter.HolterCalibFragment;
import com.obvero.rpm.ui.calib_input_bp.CalibrationSPO2Fragment;
import com.obvero.rpm.ui.calib_spo2.MeasureSPO2CalibFragment;
import com.obvero.rpm.ui.connect_ble.AddDeviceStep3GuideLineFragment;
import com.obvero.rpm.ui.connect_ble.DeviceScanFragment;
import com.obvero.rpm.ui.connect_ble.GuideLineDialogFragment;
import com.obvero.rpm.ui.connect_ble.SelectDeviceModelFragment;
import com.obvero.rpm.ui.connect_ble.SelectDeviceTypeFragment;
import com.obvero.rpm.ui.connect_dexcom.DexcomConnectFragment;
import com.obvero.rpm.ui.dashboard.DashboardFragment;
import com.obvero.rpm.ui.device_management.DeviceManagementFragment;
import com.obvero.rpm.ui.device_manual_input.DeviceManualInputFragment;
import com.obvero.rpm.ui.device_preview.DevicePreviewFragment;
import com.obvero.rpm.ui.device_settings.DeviceSettingsFragment;
import com.obvero.rpm.ui.dmp.DmpListDeviceFragment;
import com.obvero.rpm.ui.dmp.DmpListFragment;
import com.obvero.rpm.ui.dmp.DmpLocalWebFragment;
import com.obvero.rpm.ui.dmp.DmpSetupFragment;
import com.obvero.rpm.ui.home.HomeFragment;
import com.obvero.rpm.ui.kyc.KYCFragment;
import com.obvero.rpm.ui.logbook.LogBookFragment;
import com.obvero.rpm.ui.measure_bpm.MeasureBPMFragment;
import com.obvero.rpm.ui.measure_ecg.MeasureECGFragment;
import com.obvero.rpm.ui.measure_glucose.MeasureGlucoseFragment;
import com.obvero.rpm.ui.measure_holter.MeasureHolterFragment;
import com.obvero.rpm.ui.measure_multi.views.MultiMeasurementFragment;
import com.obvero.rpm.ui.measure_pedometer.PedometerFragment;
import com.obvero.rpm.ui.measure_scale.MeasureScaleFragment;
import com.obvero.rpm.ui.measure_spirometer.SpirometerFragment;
import com.obvero.rpm.ui.measure_spo2.view.MeasureSPO2Fragment;
import com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureFragment;
import com.obvero.rpm.ui.measure_vbeat.MeasureVBeatFragment;
import com.obvero.rpm.ui.measure_watch.MeasureWatchFragment;
import com.obvero.rpm.ui.myhealth.HealthWebFragment;
import com.obvero.rpm.ui.onboarding.OBSetupFragment;
import com.obvero.rpm.ui.onboarding.WelcomeFragment;
import com.obvero.rpm.ui.peripheral_setting.PeripheralFragment;
import com.obvero.rpm.ui.permissions.PermissionsFragment;
import com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetup;
import com.obvero.rpm.ui.profile.ProfileFragment;
import com.obvero.rpm.ui.profile_update.UpdateProfileFragment;
import com.obvero.rpm.ui.reminder.views.ReminderCreateFragment;
import com.obvero.rpm.ui.reminder.views.RemoteScheduleDetailFragment;
import com.obvero.rpm.ui.reminder.views.SchedulerFragment;
import com.obvero.rpm.ui.report_problem.ReportProblemFragment;
import com.obvero.rpm.ui.setting_appearance.SettingAppearanceFragment;
import com.obvero.rpm.ui.setting_language.LanguageFragment;
import com.obvero.rpm.ui.setting_unit.SettingUnitsFragment;
import com.obvero.rpm.ui.shortcuts.ShortcutsFragment;
import com.obvero.rpm.ui.sync_bp_history.SyncBPMHistoryFragment;
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment;
import com.obvero.rpm.ui.sync_e80.SyncE80Fragment;
import com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20Fragment;
import com.obvero.rpm.ui.sync_holter.SyncHolterFragment;
import com.obvero.rpm.ui.sync_uni_scale.SyncUniScaleFragment;
import com.obvero.rpm.ui.sync_vbeat.SyncVBeatFragment;
import com.obvero.rpm.ui.tutorial.TutorialFragment;
import com.obvero.rpm.ui.user_change_pwd.ChangePasswordFragment;
import com.obvero.rpm.ui.user_forgot_pwd.EnterOPTFragment;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;

/**
 * Declared final so it cannot be subclassed. Its nested classes are static, so they reach one
 * another only through constructor arguments, never through an enclosing instance.
 */
public final class DaggerApp_HiltComponents_SingletonC {

  /**
   * Collects the one Service a service component needs. The singleton component is fixed when the
   * builder is created, the Service arrives later through service(), and build() is valid only
   * after that call.
   */
  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    /**
     * Parent passed into every ServiceCImpl this builder creates, so each service component
     * resolves singleton-scoped bindings from the same graph.
     */
    private final SingletonCImpl singletonCImpl;

    /**
     * Holds null until service() is called. build() relies on that null to detect a skipped step.
     */
    private Service service;

    /**
     * Private, so builders come only from inside the enclosing class, which hands in its own
     * singleton component.
     */
    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Returns this so the calls can be chained, as in builder.service(s).build(). Calling it twice
     * keeps only the later Service, because the field is simply overwritten.
     */
    @Override
    public ServiceCBuilder service(Service service) {
      // Preconditions.checkNotNull throws NullPointerException at once for a null argument. A null
      // therefore fails here, at the caller's line, rather than later inside build().
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * Creates a new ServiceCImpl on every call. Two build() calls on one builder give two distinct
     * components that share the same singleton parent and the same Service.
     */
    @Override
    public App_HiltComponents.ServiceC build() {
      // Throws IllegalStateException mentioning Service when service() was never called. This
      // order matters: the check must run before construction so that no component exists without
      // its Service.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Fragment-scoped component. It keeps its three parent components so bindings of wider scope are
   * read from them rather than rebuilt per fragment. The inject overrides below are the entry
   * points named by App_HiltComponents.FragmentC.
   */
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    /**
     * Source of every endpoint, provider and module that the repository factory methods below
     * read. Those methods use no other parent.
     */
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Self reference initialised before the constructor body runs. It always equals this and is
     * never reassigned, because it is final.
     */
    private final FragmentCImpl fragmentCImpl = this;

    /**
     * Takes the parents in the order singleton, activity-retained, activity. Callers must pass the
     * components belonging to the fragment's own activity; the constructor stores them as given
     * without comparing them.
     */
    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      // These assignments complete before any factory method can run. A repository method called
      // on a half-built instance would read a null singletonCImpl and throw NullPointerException.
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Builds a fresh RemoteAuthRepository on each call from the singleton component's auth
     * endpoint. The result is not stored, so two callers get two separate repository objects.
     */
    private RemoteAuthRepository remoteAuthRepository() {
      return new RemoteAuthRepository(singletonCImpl.remoteAuthEndpoint());
    }

    /**
     * Creates a new LoginRepository per call from thirteen arguments, passed positionally in the
     * order its constructor declares. The first is the application Context from the singleton's
     * ApplicationContextModule. The rest mix Provider.get() results with values from singleton
     * factory methods. If two constructor parameters share a type, swapping them here would still
     * compile but wire the wrong dependency.
     */
    private LoginRepository loginRepository() {
      return new LoginRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userAuthProvider.get(), singletonCImpl.provideMQTTServiceProvider.get(), singletonCImpl.remoteAuthEndpoint(), singletonCImpl.remoteUserEndpoint(), singletonCImpl.publicApiEndpoint(), singletonCImpl.sharedPrefsNewProvideProvider.get(), singletonCImpl.dmpUserRepository(), singletonCImpl.localReminderRepository(), singletonCImpl.appRepositoryProvider.get(), singletonCImpl.phoneLineServiceProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideCachedDmpPayloadDAOProvider.get());
    }

    /**
     * Same pattern as the auth repository: a new RemoteVersionRepository each call, built around
     * the singleton component's version endpoint and not cached.
     */
    private RemoteVersionRepository remoteVersionRepository() {
      return new RemoteVersionRepository(singletonCImpl.remoteVersionEndpoint());
    }

    /**
     * Every inject override below follows one shape. The public method takes the fragment and
     * passes it unchanged to the method with the same name plus 2. It returns nothing and keeps no
     * reference to the fragment afterwards.
     */
    @Override
    public void injectAgentWebFragment(AgentWebFragment agentWebFragment) {
      injectAgentWebFragment2(agentWebFragment);
    }

    @Override
    public void injectAssetWebViewFragment(AssetWebViewFragment assetWebViewFragment) {
      injectAssetWebViewFragment2(assetWebViewFragment);
    }

    @Override
    public void injectAccountActivationFragment(AccountActivationFragment accountActivationFragment) {
      injectAccountActivationFragment2(accountActivationFragment);
    }

    @Override
    public void injectNameInputFragment(NameInputFragment nameInputFragment) {
      injectNameInputFragment2(nameInputFragment);
    }

    @Override
    public void injectOtpInputFragment(OtpInputFragment otpInputFragment) {
      injectOtpInputFragment2(otpInputFragment);
    }

    @Override
    public void injectSelectHealthCareFragment(SelectHealthCareFragment selectHealthCareFragment) {
      injectSelectHealthCareFragment2(selectHealthCareFragment);
    }

    @Override
    public void injectUserNameInputFragment(UserNameInputFragment userNameInputFragment) {
      injectUserNameInputFragment2(userNameInputFragment);
    }

    @Override
    public void injectAutoPilotFragment(AutoPilotFragment autoPilotFragment) {
      injectAutoPilotFragment2(autoPilotFragment);
    }

    /**
     * Separate entry for the base type. The methods differ by name rather than only by parameter
     * type, so the caller picks the path by the fragment's concrete class, and a subclass passed
     * here takes this path, not its own.
     */
    @Override
    public void injectBaseRemoteFragment(BaseRemoteFragment baseRemoteFragment) {
      injectBaseRemoteFragment2(baseRemoteFragment);
    }

    @Override
    public void injectAddBYODDeviceFragment(AddBYODDeviceFragment addBYODDeviceFragment) {
      injectAddBYODDeviceFragment2(addBYODDeviceFragment);
    }

    @Override
    public void injectBYODDeviceListFragment(BYODDeviceListFragment bYODDeviceListFragment) {
      injectBYODDeviceListFragment2(bYODDeviceListFragment);
    }

    @Override
    public void injectHolterCalibFragment(HolterCalibFragment holterCalibFragment) {
      injectHolterCalibFragment2(holterCalibFragment);
    }

    @Override
    public void injectCalibrationSPO2Fragment(CalibrationSPO2Fragment calibrationSPO2Fragment) {
      injectCalibrationSPO2Fragment2(calibrationSPO2Fragment);
    }

    @Override
    public void injectMeasureSPO2CalibFragment(MeasureSPO2CalibFragment measureSPO2CalibFragment) {
      injectMeasureSPO2CalibFragment2(measureSPO2CalibFragment);
    }

    @Override
    public void injectAddDeviceStep3GuideLineFragment(
        AddDeviceStep3GuideLineFragment addDeviceStep3GuideLineFragment) {
      injectAddDeviceStep3GuideLineFragment2(addDeviceStep3GuideLineFragment);
    }

    @Override
    public void injectDeviceScanFragment(DeviceScanFragment deviceScanFragment) {
      injectDeviceScanFragment2(deviceScanFragment);
    }

    /**
     * A dialog fragment goes through this same component as the full-screen fragments, so it sees
     * the same three parent components and the same repository factories.
     */
    @Override
    public void injectGuideLineDialogFragment(GuideLineDialogFragment guideLineDialogFragment) {
      injectGuideLineDialogFragment2(guideLineDialogFragment);
    }

    @Override
    public void injectSelectDeviceModelFragment(
        SelectDeviceModelFragment selectDeviceModelFragment) {
      injectSelectDeviceModelFragment2(selectDeviceModelFragment);
    }

    @Override
    public void injectSelectDeviceTypeFragment(SelectDeviceTypeFragment selectDeviceTypeFragment) {
      injectSelectDeviceTypeFragment2(selectDeviceTypeFragment);
    }

    @Override
    public void injectDexcomConnectFragment(DexcomConnectFragment dexcomConnectFragment) {
      injectDexcomConnectFragment2(dexcomConnectFragment);
    }

    @Override
    public void injectDashboardFragment(DashboardFragment dashboardFragment) {
      injectDashboardFragment2(dashboardFragment);
    }

    @Override
    public void injectDeviceManagementFragment(DeviceManagementFragment deviceManagementFragment) {
      injectDeviceManagementFragment2(deviceManagementFragment);
    }

    @Override
    public void injectDeviceManualInputFragment(DeviceManualInputFragment deviceManualInputFragment) {
      injectDeviceManualInputFragment2(deviceManualInputFragment);
    }

    @Override
    public void injectDevicePreviewFragment(DevicePreviewFragment devicePreviewFragment) {
      injectDevicePreviewFragment2(devicePreviewFragment);
    }

    @Override
    public void injectDeviceSettingsFragment(DeviceSettingsFragment deviceSettingsFragment) {
      injectDeviceSettingsFragment2(deviceSettingsFragment);
    }

    @Override
    public void injectDmpListDeviceFragment(DmpListDeviceFragment dmpListDeviceFragment) {
      injectDmpListDeviceFragment2(dmpListDeviceFragment);
    }

    @Override
    public void injectDmpListFragment(DmpListFragment dmpListFragment) {
      injectDmpListFragment2(dmpListFragment);
    }

    @Override
    public void injectDmpLocalWebFragment(DmpLocalWebFragment dmpLocalWebFragment) {
      injectDmpLocalWebFragment2(dmpLocalWebFragment);
    }

    @Override
    public void injectDmpSetupFragment(DmpSetupFragment dmpSetupFragment) {
      injectDmpSetupFragment2(dmpSetupFragment);
    }

    /**
     * Each call on any inject method does its work again. Injecting the same fragment twice simply
     * runs the forwarding again; nothing here records that a fragment was already handled.
     */
    @Override
    public void injectHomeFragment(HomeFragment homeFragment) {
      injectHomeFragment2(homeFragment);
    }

    @Override
    public void injectKYCFragment(KYCFragment kYCFragment) {
      injectKYCFragment2(kYCFragment);
    }

    @Override
    public void injectLogBookFragment(LogBookFragment logBookFragment) {
      injectLogBookFragment2(logBookFragment);
    }

    @Override
    public void injectMeasureBPMFragment(MeasureBPMFragment measureBPMFragment) {
      injectMeasureBPMFragment2(measureBPMFragment);
    }

    @Override
    public void injectMeasureECGFragment(MeasureECGFragment measureECGFragment) {
      injectMeasureECGFragment2(measureECGFragment);
    }

    @Override
    public void injectMeasureGlucoseFragment(MeasureGlucoseFragment measureGlucoseFragment) {
      injectMeasureGlucoseFragment2(measureGlucoseFragment);
    }

    @Override
    public void injectMeasureHolterFragment(MeasureHolterFragment measureHolterFragment) {
      injectMeasureHolterFragment2(measureHolterFragment);
    }

    @Override
    public void injectMultiMeasurementFragment(MultiMeasurementFragment multiMeasurementFragment) {
      injectMultiMeasurementFragment2(multiMeasurementFragment);
    }

    @Override
    public void injectPedometerFragment(PedometerFragment pedometerFragment) {
      injectPedometerFragment2(pedometerFragment);
    }

    /**
     * Measurement screens for different device kinds each have their own entry. A fragment class
     * added for another device kind needs its own override here rather than sharing a neighbour's.
     */
    @Override
    public void injectMeasureScaleFragment(MeasureScaleFragment measureScaleFragment) {
      injectMeasureScaleFragment2(measureScaleFragment);
    }

    @Override
    public void injectSpirometerFragment(SpirometerFragment spirometerFragment) {
      injectSpirometerFragment2(spirometerFragment);
    }

    @Override
    public void injectMeasureSPO2Fragment(MeasureSPO2Fragment measureSPO2Fragment) {
      injectMeasureSPO2Fragment2(measureSPO2Fragment);
    }

    @Override
    public void injectMeasureBodyTemperatureFragment(
        MeasureBodyTemperatureFragment measureBodyTemperatureFragment) {
      injectMeasureBodyTemperatureFragment2(measureBodyTemperatureFragment);
    }

    @Override
    public void injectMeasureVBeatFragment(MeasureVBeatFragment measureVBeatFragment) {
      injectMeasureVBeatFragment2(measureVBeatFragment);
    }

    @Override
    public void injectMeasureWatchFragment(MeasureWatchFragment measureWatchFragment) {
      injectMeasureWatchFragment2(measureWatchFragment);
    }

    @Override
    public void injectHealthWebFragment(HealthWebFragment healthWebFragment) {
      injectHealthWebFragment2(healthWebFragment);
    }

    @Override
    public void injectOBSetupFragment(OBSetupFragment oBSetupFragment) {
      injectOBSetupFragment2(oBSetupFragment);
    }

    @Override
    public void injectWelcomeFragment(WelcomeFragment welcomeFragment) {
      injectWelcomeFragment2(welcomeFragment);
    }

    @Override
    public void injectPeripheralFragment(PeripheralFragment peripheralFragment) {
      injectPeripheralFragment2(peripheralFragment);
    }

    @Override
    public void injectPermissionsFragment(PermissionsFragment permissionsFragment) {
      injectPermissionsFragment2(permissionsFragment);
    }

    /**
     * The class name puts Fragment first, unlike its neighbours. Both the override and its
     * forwarding target follow the class name exactly, so renaming the class means renaming both
     * methods together.
     */
    @Override
    public void injectFragmentPhoneLineSetup(FragmentPhoneLineSetup fragmentPhoneLineSetup) {
      injectFragmentPhoneLineSetup2(fragmentPhoneLineSetup);
    }

    @Override
    public void injectProfileFragment(ProfileFragment profileFragment) {
      injectProfileFragment2(profileFragment);
    }

    @Override
    public void injectUpdateProfileFragment(UpdateProfileFragment updateProfileFragment) {
      injectUpdateProfileFragment2(updateProfileFragment);
    }

    @Override
    public void injectReminderCreateFragment(ReminderCreateFragment reminderCreateFragment) {
      injectReminderCreateFragment2(reminderCreateFragment);
    }

    @Override
    public void injectRemoteScheduleDetailFragment(
        RemoteScheduleDetailFragment remoteScheduleDetailFragment) {
      injectRemoteScheduleDetailFragment2(remoteScheduleDetailFragment);
    }

    @Override
    public void injectSchedulerFragment(SchedulerFragment schedulerFragment) {
      injectSchedulerFragment2(schedulerFragment);
    }

    @Override
    public void injectReportProblemFragment(ReportProblemFragment reportProblemFragment) {
      injectReportProblemFragment2(reportProblemFragment);
    }

    @Override
    public void injectSettingAppearanceFragment(
        SettingAppearanceFragment settingAppearanceFragment) {
      injectSettingAppearanceFragment2(settingAppearanceFragment);
    }

    @Override
    public void injectLanguageFragment(LanguageFragment languageFragment) {
      injectLanguageFragment2(languageFragment);
    }

    @Override
    public void injectSettingUnitsFragment(SettingUnitsFragment settingUnitsFragment) {
      injectSettingUnitsFragment2(settingUnitsFragment);
    }

    @Override
    public void injectShortcutsFragment(ShortcutsFragment shortcutsFragment) {
      injectShortcutsFragment2(shortcutsFragment);
    }

    /**
     * The sync fragments follow the same one-line forwarding. Their history or device handling
     * lies in the fragments and the forwarding targets, not in this component.
     */
    @Override
    public void injectSyncBPMHistoryFragment(SyncBPMHistoryFragment syncBPMHistoryFragment) {
      injectSyncBPMHistoryFragment2(syncBPMHistoryFragment);
    }

    @Override
    public void injectSyncContureOneHistoryFragment(
        SyncContureOneHistoryFragment syncContureOneHistoryFragment) {
      injectSyncContureOneHistoryFragment2(syncContureOneHistoryFragment);
    }

    @Override
    public void injectSyncE80Fragment(SyncE80Fragment syncE80Fragment) {
      injectSyncE80Fragment2(syncE80Fragment);
    }

    @Override
    public void injectSyncForaIr20Fragment(SyncForaIr20Fragment syncForaIr20Fragment) {
      injectSyncForaIr20Fragment2(syncForaIr20Fragment);
    }

    @Override
    public void injectSyncHolterFragment(SyncHolterFragment syncHolterFragment) {
      injectSyncHolterFragment2(syncHolterFragment);
    }

    @Override
    public void injectSyncUniScaleFragment(SyncUniScaleFragment syncUniScaleFragment) {
      injectSyncUniScaleFragment2(syncUniScaleFragment);
    }

    @Override
    public void injectSyncVBeatFragment(SyncVBeatFragment syncVBeatFragment) {
      injectSyncVBeatFragment2(syncVBeatFragment);
    }

    @Override
    public void injectTutorialFragment(TutorialFragment tutorialFragment) {
      injectTutorialFragment2(tutorialFragment);
    }

    @Override
    public void injectChangePasswordFragment(ChangePasswordFragment changePasswordFragment) {
      injectChangePasswordFragment2(changePasswordFragment);
    }

    @Override
    public void injectEnterOPTFragment(EnterOPTFragment enterOPTFragment) {
      injectEnterOPTFragment2(enterOPTFragment);
    }
  }
}
