/*
 * Supplies dependencies at the activity level of the app's Hilt graph: ActivityCImpl hands out
 * builders for the view-model, fragment and view components beneath it, reports which view-model
 * classes Hilt may construct, and assigns injected fields on several activity types. It keeps the
 * singleton and activity-retained components it was built from and passes them to every child
 * builder, so each child reads from the same parent graph. Fragment and view builders also receive
 * this activity component itself, while view-model builders do not. Injection helpers set
 * base-class fields before subclass fields, taking each value from the singleton component.
 */
package com.obvero.rpm;
import android.app.Activity;
import com.obvero.rpm.healthwidget.HealthWidgetConfigureActivity;
import com.obvero.rpm.healthwidget.HealthWidgetConfigureActivity_MembersInjector;
import com.obvero.rpm.ui.activity.FragmentFactoryActivity;
import com.obvero.rpm.ui.activity.MainActivity;
import com.obvero.rpm.ui.activity.MainViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.authenticate.viewModel.OtpInputViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.authenticate.viewModel.ResetPasswordViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.autopilot.AutoPilotActivity;
import com.obvero.rpm.ui.autopilot.AutoPilotViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.base.BaseActivity_MembersInjector;
import com.obvero.rpm.ui.base.BaseAuthActivity;
import com.obvero.rpm.ui.base.BaseAuthActivity_MembersInjector;
import com.obvero.rpm.ui.base.BaseVoiceOverViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.base.PPGSocketViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.byod_device.viewModel.AddBYODDeviceViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.byod_device.viewModel.BYODViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.calib_holter.HolterCalibViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.calib_input_bp.CalibrationSPO2ViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.connect_ble.viewmodels.AddDeviceShareViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.connect_ble.viewmodels.DeviceScanViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.connect_ble.viewmodels.SelectDeviceTypeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.device_management.DeviceManagementViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.device_manual_input.DeviceManualInputViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.device_preview.DevicePreviewViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.device_settings.DeviceSettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.dmp.viewmodels.DmpListDeviceViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.dmp.viewmodels.DmpListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.dmp.viewmodels.DmpSetupViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.dmp.viewmodels.DmpShareDataViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.dmp.viewmodels.DmpSubmitDataViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.home.HomeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.logbook.LogBookViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.measure_bpm.MeasureBPMViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.measure_ecg.MeasureECGViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.measure_glucose.MeasureGlucoseViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.measure_holter.MeasureHolterViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.measure_multi.viewmodels.ExtendMeasureHolterViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.measure_multi.viewmodels.ExtendMeasureSPO2ViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.measure_multi.viewmodels.MultiMeasurementViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.measure_pedometer.PedometerViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.measure_scale.MeasureScaleViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.measure_spirometer.SpirometerViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.measure_vbeat.MeasureVBeatViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.measure_watch.MeasureWatchViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.peripheral_setting.PeripheralViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.permissions.PermissionsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetupViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.profile.ProfileViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.profile_update.UpdateProfileViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.reminder.viewmodels.CreateReminderViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.reminder.viewmodels.ReminderAdvanceViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.reminder.viewmodels.RemoteReminderDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.report_problem.ReportProblemViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.setting_appearance.SettingAppearanceViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.setting_unit.SettingUnitsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.shortcuts.ShortcutsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.sync_bp_history.SyncBpmHistoryViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.sync_e80.SyncE80ViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20ViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.sync_holter.SyncHolterViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.sync_uni_scale.SyncUniScaleViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.sync_vbeat.SyncVBeatViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.tutorial.TutorialViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.user_change_pwd.ChangePasswordViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.user_forgot_pwd.ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.user_login.DisclaimerDialogViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.user_login.LoginActivity;
import com.obvero.rpm.ui.user_login.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.user_login.fragment.PublicSettingViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.vpn_configuration.VpnConfigurationViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obvero.rpm.ui.watch_calibration.CalibrationViewModel_HiltModules_KeyModule_ProvideFactory;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.SetBuilder;
import java.util.Set;

public final class DaggerApp_HiltComponents_SingletonC {
	/**
	 * Activity-scoped component implementation; one is built for each activity Hilt injects, and
	 * it reaches app-wide bindings only through the two parent references it holds.
	 */
	private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
		/**
		 * Self reference handed to FragmentCBuilder and ViewCBuilder, so fragment and view
		 * components created from this activity can resolve bindings that live at activity level.
		 */
		private final ActivityCImpl activityCImpl = this;

		/**
		 * App-wide parent component; every provider and repository used by the injection helpers
		 * below is read from here.
		 */
		private final SingletonCImpl singletonCImpl;

		/**
		 * Activity-retained parent; passed on to every child builder so view models, fragments and
		 * views created under this activity share the same retained scope.
		 */
		private final ActivityRetainedCImpl activityRetainedCImpl;

		/**
		 * Only the two parent components are stored; the Activity argument is accepted to match
		 * the builder's call but no field keeps it.
		 */
		private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
			this.singletonCImpl = singletonCImpl;
			this.activityRetainedCImpl = activityRetainedCImpl;
		}

		/**
		 * Forwards to the private helper injectLoginActivity2, which assigns LoginActivity's
		 * fields.
		 */
		@Override
		public void injectLoginActivity(LoginActivity loginActivity) {
			injectLoginActivity2(loginActivity);
		}

		/**
		 * Pairs the current view-model key set with a fresh ViewModelCBuilder; Hilt's default
		 * view-model factory uses the keys to decide whether a requested ViewModel class is built
		 * through the view-model component or left to the default factory. Each call builds a new
		 * key set and a new builder, so nothing is cached here.
		 */
		@Override
		public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
			return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
		}

		/**
		 * Returns one String key per view-model that Hilt may construct for this activity; a
		 * view-model class whose key is absent from this set is not created through the Hilt
		 * view-model component.
		 */
		@Override
		public Set<String> getViewModelKeys() {
			// The builder is sized for 67 entries, matching the 67 add calls in the chain. Keys
			// are added in alphabetical order of the view-model class names, for example
			// AddBYODDeviceViewModel, then AddDeviceShareViewModel, and VpnConfigurationViewModel
			// last, but because the result is a set the order has no effect on lookups. Adding a
			// view model means adding one more provide() call here and raising the size hint to
			// match.
			return SetBuilder.<String>newSetBuilder(67).add(AddBYODDeviceViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(AddDeviceShareViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(AuthenticateViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(AutoPilotViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(BYODViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(BaseVoiceOverViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(CalibrationSPO2ViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(CalibrationViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ChangePasswordViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(CreateReminderViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DeviceManagementViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DeviceManualInputViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DevicePreviewViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DeviceScanViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DeviceSettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DisclaimerDialogViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DmpListDeviceViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DmpListViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DmpSetupViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DmpShareDataViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DmpSubmitDataViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ExtendMeasureHolterViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ExtendMeasureSPO2ViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FragmentPhoneLineSetupViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(HolterCalibViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(HomeViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LogBookViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LoginAdvancedViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MainViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MeasureBPMViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MeasureBodyTemperatureViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MeasureECGViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MeasureGlucoseViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MeasureHolterViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MeasureSPO2ViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MeasureScaleViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MeasureVBeatViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MeasureWatchViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MultiMeasurementViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(OtpInputViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(PPGSocketViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(PedometerViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(PeripheralViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(PermissionsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ProfileViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(PublicSettingViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ReminderAdvanceViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(RemoteReminderDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ReportProblemViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ResetPasswordViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SelectDeviceTypeViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SettingAppearanceViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SettingUnitsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ShortcutsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SpirometerViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SyncBpmHistoryViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SyncContureOneHistoryViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SyncE80ViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SyncForaIr20ViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SyncHolterViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SyncUniScaleViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SyncVBeatViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(TutorialViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(UpdateProfileViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(VpnConfigurationViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build();
		}

		/**
		 * The builder gets the singleton and retained components but not this activity component,
		 * so view models, which can outlive the activity instance, are never wired to
		 * activity-scoped objects.
		 */
		@Override
		public ViewModelComponentBuilder getViewModelComponentBuilder() {
			return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
		}

		/**
		 * Unlike the view-model builder, this one also receives activityCImpl, so each fragment
		 * component can read activity-level bindings as well as retained and singleton ones.
		 */
		@Override
		public FragmentComponentBuilder fragmentComponentBuilder() {
			return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
		}

		/**
		 * Views get the same three parents as fragments, so a view attached to this activity can
		 * reach activity-scoped bindings.
		 */
		@Override
		public ViewComponentBuilder viewComponentBuilder() {
			return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
		}

		/**
		 * Sets the BaseActivity field first and then the BaseAuthActivity field, following the
		 * class hierarchy from the top down; both values come from singleton providers, and the
		 * same object passed in is returned.
		 */
		private MainActivity injectMainActivity2(MainActivity instance) {
			// starterBroadCastProvider.get() is called on every injection, so whether each
			// activity receives the same starter object depends on how that provider is scoped in
			// the singleton component.
			BaseActivity_MembersInjector.injectStarter(instance, singletonCImpl.starterBroadCastProvider.get());
			BaseAuthActivity_MembersInjector.injectUserAuth(instance, singletonCImpl.userAuthProvider.get());
			return instance;
		}

		/**
		 * AutoPilotActivity receives only the BaseActivity starter; no userAuth field is assigned
		 * here, unlike the activities that go through BaseAuthActivity_MembersInjector.
		 */
		private AutoPilotActivity injectAutoPilotActivity2(AutoPilotActivity instance) {
			BaseActivity_MembersInjector.injectStarter(instance, singletonCImpl.starterBroadCastProvider.get());
			return instance;
		}

		/**
		 * Assigns the BaseActivity starter, then four fields declared on
		 * HealthWidgetConfigureActivity itself: two repositories, userAuth and shared preferences.
		 */
		private HealthWidgetConfigureActivity injectHealthWidgetConfigureActivity2(HealthWidgetConfigureActivity instance) {
			BaseActivity_MembersInjector.injectStarter(instance, singletonCImpl.starterBroadCastProvider.get());
			// Both repositories are obtained by calling methods on singletonCImpl rather than
			// through its provider fields, so each injection runs those methods anew.
			HealthWidgetConfigureActivity_MembersInjector.injectLogRepository(instance, singletonCImpl.patientLogRepository());
			HealthWidgetConfigureActivity_MembersInjector.injectHealthDeviceRepository(instance, singletonCImpl.healthDeviceRepository());
			// userAuth here goes through HealthWidgetConfigureActivity's own injector instead of
			// BaseAuthActivity_MembersInjector, yet it is taken from the same userAuthProvider as
			// in the other helpers.
			HealthWidgetConfigureActivity_MembersInjector.injectUserAuth(instance, singletonCImpl.userAuthProvider.get());
			// The shared-preferences value comes from sharedPrefsNewProvideProvider, read at
			// injection time like the other provider fields.
			HealthWidgetConfigureActivity_MembersInjector.injectSharedPrefs(instance, singletonCImpl.sharedPrefsNewProvideProvider.get());
			return instance;
		}

		/**
		 * Same two-step assignment as for MainActivity: starter first, then userAuth, both taken
		 * from the singleton component.
		 */
		private FragmentFactoryActivity injectFragmentFactoryActivity2(FragmentFactoryActivity instance) {
			BaseActivity_MembersInjector.injectStarter(instance, singletonCImpl.starterBroadCastProvider.get());
			BaseAuthActivity_MembersInjector.injectUserAuth(instance, singletonCImpl.userAuthProvider.get());
			return instance;
		}

		/**
		 * Covers an instance typed as BaseAuthActivity directly, assigning the starter and
		 * userAuth in the same base-first order as the subclass helpers above.
		 */
		private BaseAuthActivity injectBaseAuthActivity2(BaseAuthActivity instance) {
			BaseActivity_MembersInjector.injectStarter(instance, singletonCImpl.starterBroadCastProvider.get());
			BaseAuthActivity_MembersInjector.injectUserAuth(instance, singletonCImpl.userAuthProvider.get());
			return instance;
		}
	}
}
