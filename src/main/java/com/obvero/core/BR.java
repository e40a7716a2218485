/*
 * Gives each of 53 names a distinct int id, counting up from 0 with no gaps in sorted name order,
 * so ids run 0 to 52. The class holds only compile-time constants and no state or methods, so
 * every use site inlines the numbers and must be recompiled if a value changes.
 */
package com.obvero.core;

public class BR {
  /**
   * Id 0 comes first because the underscore sorts before every lowercase letter in character
   * order.
   */
  public static final int _all = 0;

  public static final int canRemindControl = 1;

  public static final int confirmPassword = 2;

  public static final int date = 3;

  public static final int diastolic = 4;

  public static final int dob = 5;

  public static final int endDate = 6;

  /**
   * Sits before fev1 and fev6 because "fef" sorts ahead of "fev"; the order is by character, not
   * by what the name means.
   */
  public static final int fef2575 = 7;

  public static final int fev1 = 8;

  public static final int fev6 = 9;

  public static final int firstName = 10;

  public static final int fragment = 11;

  public static final int fvc = 12;

  public static final int glucose = 13;

  public static final int handler = 14;

  public static final int helper = 15;

  public static final int highRisk = 16;

  public static final int interval = 17;

  public static final int isAlarmEnable = 18;

  public static final int isEditMode = 19;

  public static final int isLoading = 20;

  public static final int lastName = 21;

  public static final int localizedUnit = 22;

  public static final int mediumRisk = 23;

  public static final int messageNote = 24;

  public static final int messageRepeat = 25;

  public static final int messageTime = 26;

  public static final int msg = 27;

  public static final int newPassword = 28;

  public static final int noAlarm = 29;

  public static final int note = 30;

  public static final int onDay = 31;

  public static final int pef = 32;

  public static final int phoneNumber = 33;

  public static final int record = 34;

  public static final int recordData = 35;

  public static final int reminder = 36;

  public static final int showNote = 37;

  public static final int showOnDay = 38;

  public static final int showReminder = 39;

  public static final int showWeekDay = 40;

  public static final int source = 41;

  public static final int systolic = 42;

  public static final int time = 43;

  public static final int timeStartEndDisplay = 44;

  public static final int title = 45;

  public static final int user = 46;

  public static final int userName = 47;

  public static final int validateModel = 48;

  public static final int view = 49;

  public static final int viewModel = 50;

  public static final int vm = 51;

  /**
   * Holds 52, the largest id, so an array indexed by these ids needs 53 slots to reach it.
   */
  public static final int weekDay = 52;
}
