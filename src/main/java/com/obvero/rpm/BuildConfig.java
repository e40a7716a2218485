package com.obvero.rpm;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String ENVIRONMENT = "gova";

  public static final String RPM_URL = "https://d2.health-portal.example";

  public static final String MY_HEALTH_URL = "https://d2-myhealth.health-portal.example";

  public static final String TUTORIAL_BASE_URL = "https://tut.health-portal.example/entry-tutorial";

  public static final String APPLICATION_ID = "com.obvero.kumohealth";

  public static final int VERSION_CODE = 716;

  public static final String VERSION_NAME = "3.108.0.716";

  public static final String FLAVOR = "kumoD2";
}
