/*
 * Task that calls submitEvaluation on the held activity when it runs, so the submission can be
 * posted or delayed instead of made at once.
 */
package com.pribelio.usereasyhin.activity;

final class DoctorEvaluateRunnable
  implements Runnable
{
  private final DoctorEvaluateActivity activity;
  
  private DoctorEvaluateRunnable(DoctorEvaluateActivity paramDoctorEvaluateActivity)
  {
    activity = paramDoctorEvaluateActivity;
  }
  
  public static Runnable create(DoctorEvaluateActivity paramDoctorEvaluateActivity)
  {
    return new DoctorEvaluateRunnable(paramDoctorEvaluateActivity);
  }
  
  @Override
  public void run()
  {
    activity.submitEvaluation();
  }
}
