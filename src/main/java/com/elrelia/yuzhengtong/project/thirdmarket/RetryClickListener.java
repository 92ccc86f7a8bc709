/*
 * Handles clicks on the goods list's retry button, passing each click through the
 * SingleClickAspect debounce before calling PDDGoodsListFragment.resetGoodsList. onClick builds an
 * AspectJ join point from the static part set up in the static initializer. It reads the
 * @SingleClick annotation from onClick once through reflection and caches it. aroundClick then
 * compares the click time and view id with the aspect's last accepted click, and any Throwable
 * along this path is rethrown without wrapping.
 */
package com.elrelia.yuzhengtong.project.thirdmarket;

import android.util.Log;
import android.view.View;

import app.shared.core.annotation.SingleClick;
import com.elrelia.yuzhengtong.aop.SingleClickAspect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RetryClickListener implements View.OnClickListener {

  public final PDDGoodsListFragment fragment;

  public RetryClickListener(PDDGoodsListFragment fragment) {
    this.fragment = fragment;
  }

  @SingleClick
  @Override
  public void onClick(final View view) {
    // Any Throwable, including the NoSuchMethodException that clickThroughAspect declares, leaves
    // through sneakyThrow unwrapped.
    try {
      clickThroughAspect(this, view);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Runs only after the debounce check passes, and reloads the fragment from the first page.
   */
  public static final void refreshOnClick(final RetryClickListener listener, View v) {
    PDDGoodsListFragment.resetGoodsList(listener.fragment);
  }

  /**
   * 初始化 AspectJ 连接点
   */
  static {
    initJoinPoints();
  }

  /**
   * Built once when the class loads and shared by every click's join point.
   */
  public static JoinPoint.StaticPart staticPart;
  public static Annotation annotation;

  public static void initJoinPoints() {
    Factory factory = new Factory("PDDGoodsListFragment.java", RetryClickListener.class);
    staticPart = factory
        .makeSJP(JoinPoint.METHOD_EXECUTION, factory
            .makeMethodSig("1", "onClick",
                "com.elrelia.yuzhengtong.project.thirdmarket.PDDGoodsListFragment$f", "android.view.View",
                "v", "", "void"), 286);
  }

  @SuppressWarnings("ALL")
  private final static void clickThroughAspect(
      final RetryClickListener listener, View v) throws NoSuchMethodException {

    // The listener is both this and target, and v is the sole argument that aroundClick later
    // searches for a View.
    JoinPoint linkClosureAndJoinPoint = Factory.makeJP(staticPart, listener, listener, v);
    SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
    ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) linkClosureAndJoinPoint;

    Annotation anno = annotation;
    if (annotation == null) {
      final Method method = RetryClickListener.class
          .getDeclaredMethod("onClick", View.class);
      anno = annotation = method.getAnnotation(SingleClick.class);
    }

    aroundClick(listener, v,
        linkClosureAndJoinPoint, aspectOf, proceedingJoinPoint, (SingleClick) anno);
  }

  @SuppressWarnings("ALL")
  public static final void aroundClick(final RetryClickListener listener,
      View v, JoinPoint thisJoinPoint, SingleClickAspect aspect, ProceedingJoinPoint joinPoint,
      SingleClick singleClick) {
    // 获取当前点击的 View
    View view = null;
    for (Object o : joinPoint.getArgs()) {
      if (o instanceof View) {
        view = (View) o;
      }
    }

    // If no View is among the join point arguments, the click is dropped without a reload.
    if (view != null) {
      long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
      long lastTimeMillis = SingleClickAspect.getLastClickTime(aspect);
      long intervalMillis = currentTimeMillis - lastTimeMillis;

      // A click is skipped only when it falls within singleClick.value() ms of the last accepted
      // click and is also on the same view id. Example: value 1000 with the last click at 5000 on
      // this id; a click at 5600 gives 600 < 1000 and is dropped, while a click at 6200 goes
      // through.
      if (intervalMillis < singleClick.value() && view.getId() == SingleClickAspect.getLastViewId(aspect)) {  //小于指定的时间间隔
        Log.i("SingleClick", "发生快速点击");
        return;
      }

      // Time and id are recorded only for accepted clicks, so dropped taps don't extend the
      // window. The aspect state comes from aspectOf() and is also read by ThemeClickListener.
      SingleClickAspect.setLastClickTime(aspect, currentTimeMillis);
      SingleClickAspect.setLastViewId(aspect, view.getId());

      refreshOnClick(listener, v);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

}
