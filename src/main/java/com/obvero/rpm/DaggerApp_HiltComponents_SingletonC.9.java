/*
 * Builds a per-activity injector and uses it to fill the injectable fields of eight screen classes
 * with objects supplied by a shared parent component. A caller hands an `Activity` to
 * `ActivityCBuilder.activity`, then calls `build`, which yields an `ActivityCImpl` tied to the
 * same parent objects the builder was created with. Each public inject method on `ActivityCImpl`
 * forwards to a private helper that sets fields through per-class injector helpers, always setting
 * the starter first, then the auth field where the screen has one, then screen-specific fields.
 * Every value comes from `singletonCImpl`, either from a provider's `get()` or from a factory
 * method.
 */
package com.obvero.rpm;

import android.app.Activity;
import com.obvero.rpm.ui.base.BaseActivity_MembersInjector;
import com.obvero.rpm.ui.base.BaseAuthActivity_MembersInjector;
import com.obvero.rpm.ui.connect_dexcom.DexcomConnectActivity;
import com.obvero.rpm.ui.dmp.DmpActivity;
import com.obvero.rpm.ui.kyc.KYCActivity;
import com.obvero.rpm.ui.onboarding.OnBoardingActivity;
import com.obvero.rpm.ui.onboarding.OnBoardingActivity_MembersInjector;
import com.obvero.rpm.ui.splash.SplashActivity;
import com.obvero.rpm.ui.splash.SplashActivity_MembersInjector;
import com.obvero.rpm.ui.tutorial.TutorialActivity;
import com.obvero.rpm.ui.user_forgot_pwd.ForgotPasswordActivity;
import com.obvero.rpm.ui.user_login.LoginActivity;
import com.obvero.rpm.ui.user_login.LoginActivity_MembersInjector;
import dagger.internal.Preconditions;

public final class DaggerApp_HiltComponents_SingletonC {
  /**
   * Holds the parent components fixed at construction and collects the one runtime input, the
   * activity, before `build` creates the injector.
   */
  private static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Stays null until `activity` is called; `build` depends on it having been set.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null is rejected here, so a bad argument fails at the call that passed it rather than
      // later at `build`.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      // Fails when `activity` was never called, so an injector is only created after the activity
      // is supplied.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    /**
     * The only state kept by the injector; every helper below reads its dependencies from this
     * parent.
     */
    private final SingletonCImpl singletonCImpl;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * The public overrides return nothing, while the private helpers return the same instance they
     * were given after setting its fields.
     */
    @Override
    public void injectDexcomConnectActivity(DexcomConnectActivity dexcomConnectActivity) {
      injectDexcomConnectActivity2(dexcomConnectActivity);
    }

    @Override
    public void injectDmpActivity(DmpActivity dmpActivity) {
      injectDmpActivity2(dmpActivity);
    }

    @Override
    public void injectKYCActivity(KYCActivity kycActivity) {
      injectKYCActivity2(kycActivity);
    }

    @Override
    public void injectOnBoardingActivity(OnBoardingActivity onBoardingActivity) {
      injectOnBoardingActivity2(onBoardingActivity);
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
      injectSplashActivity2(splashActivity);
    }

    @Override
    public void injectTutorialActivity(TutorialActivity tutorialActivity) {
      injectTutorialActivity2(tutorialActivity);
    }

    @Override
    public void injectForgotPasswordActivity(ForgotPasswordActivity forgotPasswordActivity) {
      injectForgotPasswordActivity2(forgotPasswordActivity);
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
      injectLoginActivity2(loginActivity);
    }

    private DexcomConnectActivity injectDexcomConnectActivity2(DexcomConnectActivity instance) {
      // The starter broadcast object is the one dependency this screen receives, the same as for
      // `KYCActivity`, `TutorialActivity` and `ForgotPasswordActivity`.
      BaseActivity_MembersInjector.injectStarter(instance, singletonCImpl.starterBroadCastProvider.get());
      return instance;
    }

    private DmpActivity injectDmpActivity2(DmpActivity instance) {
      // Base-class fields are set before the auth field, matching the order in
      // `injectLoginActivity2`.
      BaseActivity_MembersInjector.injectStarter(instance, singletonCImpl.starterBroadCastProvider.get());
      BaseAuthActivity_MembersInjector.injectUserAuth(instance, singletonCImpl.userAuthProvider.get());
      return instance;
    }

    private KYCActivity injectKYCActivity2(KYCActivity instance) {
      BaseActivity_MembersInjector.injectStarter(instance, singletonCImpl.starterBroadCastProvider.get());
      return instance;
    }

    private OnBoardingActivity injectOnBoardingActivity2(OnBoardingActivity instance) {
      BaseActivity_MembersInjector.injectStarter(instance, singletonCImpl.starterBroadCastProvider.get());
      OnBoardingActivity_MembersInjector.injectSharedPrefs(instance, singletonCImpl.sharedPrefsNewProvideProvider.get());
      return instance;
    }

    private SplashActivity injectSplashActivity2(SplashActivity instance) {
      BaseActivity_MembersInjector.injectStarter(instance, singletonCImpl.starterBroadCastProvider.get());
      // The repository comes from a `healthDeviceRepository()` call made on each injection, unlike
      // the other fields, which come from a provider's `get()`.
      SplashActivity_MembersInjector.injectRepository(instance, singletonCImpl.healthDeviceRepository());
      SplashActivity_MembersInjector.injectSharedPrefs(instance, singletonCImpl.sharedPrefsNewProvideProvider.get());
      return instance;
    }

    private TutorialActivity injectTutorialActivity2(TutorialActivity instance) {
      BaseActivity_MembersInjector.injectStarter(instance, singletonCImpl.starterBroadCastProvider.get());
      return instance;
    }

    private ForgotPasswordActivity injectForgotPasswordActivity2(ForgotPasswordActivity instance) {
      BaseActivity_MembersInjector.injectStarter(instance, singletonCImpl.starterBroadCastProvider.get());
      return instance;
    }

    private LoginActivity injectLoginActivity2(LoginActivity instance) {
      // `LoginActivity` receives the most fields of the eight screens: the starter, user auth and
      // shared preferences.
      BaseActivity_MembersInjector.injectStarter(instance, singletonCImpl.starterBroadCastProvider.get());
      BaseAuthActivity_MembersInjector.injectUserAuth(instance, singletonCImpl.userAuthProvider.get());
      LoginActivity_MembersInjector.injectSharedPrefs(instance, singletonCImpl.sharedPrefsNewProvideProvider.get());
      return instance;
    }
  }
}
