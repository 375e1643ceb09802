/*
 * Holds a chosen countdown delay and reports it. cycleDelayState steps through the delay options,
 * startCountDown tells the listener which delay applies, and the query methods and getDelaySeconds
 * expose the current choice.
 */
package com.zalratec.popcollage.countdowndelayshoot;

public class CountDownPresenterImpl {

  private CountDownListener listener;

  public CountDownPresenterImpl (CountDownListener listener) {
    this.listener = listener;
  }

  /**
   * Starts with no delay, so getDelaySeconds returns 0 until cycleDelayState is called.
   */
  private DelayTimeState delayState = DelayTimeState.NO_DELAYTIME;

  public void startCountDown(){
    // After detachListener this call does nothing.
    if (listener != null) {
      switch (delayState) {
        case NO_DELAYTIME:
          listener.onNoDelay();
          break;
        case DELAYTIME_THREE:
          listener.onThreeSecondDelay();
          break;
        case DELAYTIME_FIVE:
          listener.onFiveSecondDelay();
          break;
        case DELAYTIME_TEN:
          listener.onTenSecondDelay();
          break;
      }
    }
  }

  public void detachListener(){
    listener = null;
  }

  /**
   * The order is none, 3, 5, 10, then back to none, so four calls return to the starting state:
   * none -> 3 -> 5 -> 10 -> none.
   */
  public void cycleDelayState(){
    if(delayState == DelayTimeState.NO_DELAYTIME){
      delayState = DelayTimeState.DELAYTIME_THREE;
    } else  if(delayState == DelayTimeState.DELAYTIME_THREE){
      delayState = DelayTimeState.DELAYTIME_FIVE;
    } else if(delayState == DelayTimeState.DELAYTIME_FIVE){
      delayState = DelayTimeState.DELAYTIME_TEN;
    } else if(delayState == DelayTimeState.DELAYTIME_TEN){
      delayState = DelayTimeState.NO_DELAYTIME;
    }
  }
  public boolean hasDelay(){
    return  (delayState != DelayTimeState.NO_DELAYTIME);
  }
  public boolean isThreeSecondDelay(){
    return  (delayState == DelayTimeState.DELAYTIME_THREE);
  }
  public boolean isFiveSecondDelay(){
    return  (delayState == DelayTimeState.DELAYTIME_FIVE);
  }
  public boolean isTenSecondDelay(){
    return  (delayState == DelayTimeState.DELAYTIME_TEN);
  }

  /**
   * Maps the state to seconds, so DELAYTIME_FIVE gives 5. NO_DELAYTIME matches no branch and keeps
   * 0.
   */
  public int getDelaySeconds(){
    int delaySec = 0;
    if(delayState == DelayTimeState.DELAYTIME_TEN){
      delaySec =10;
    } else if(delayState == DelayTimeState.DELAYTIME_FIVE){
      delaySec =5;
    } else if(delayState == DelayTimeState.DELAYTIME_THREE){
      delaySec =3;
    }
    return delaySec;
  }

  public enum DelayTimeState {
    DELAYTIME_THREE,
    DELAYTIME_FIVE,
    DELAYTIME_TEN,
    NO_DELAYTIME
  }
}
