/*
 * Opens the goods list for a tapped banner theme, passing each click through the SingleClickAspect
 * debounce first. onClick builds an AspectJ join point from the static part made in the static
 * initializer, and it looks up and caches onClick's @SingleClick annotation on first use.
 * aroundClick then drops a repeat tap on the same view inside the annotation's interval. Accepted
 * taps reach openThemeGoods, which starts ThemeGoodListActivity with the id that BannerItemHolder
 * stored in the view tag.
 */
package com.elrelia.yuzhengtong.project.thirdmarket;

import android.text.TextUtils;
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

public class ThemeClickListener implements View.OnClickListener {

  public final PDDGoodsListFragment fragment;

  public ThemeClickListener(PDDGoodsListFragment fragment) {
    this.fragment = fragment;
  }

  @SingleClick
  @Override
  public void onClick(final View view) {
    // Whatever clickThroughAspect throws, checked or not, is rethrown as is through sneakyThrow.
    try {
      clickThroughAspect(this, view);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static final void openThemeGoods(final ThemeClickListener listener, View v) {
    // The tag is the theme id string set in BannerItemHolder.onBind; a missing or empty tag opens
    // nothing.
    final String themeId = (String) v.getTag();
    if (!TextUtils.isEmpty(themeId)) {
      ThemeGoodListActivity.start(listener.fragment.getContext(), themeId);
    }
  }

  /**
   * 初始化 AspectJ 连接点
   */
  static {
    initJoinPoints();
  }

  /**
   * Created once per class load and reused for every join point this listener builds.
   */
  public static JoinPoint.StaticPart staticPart;
  /**
   * Cached after the first click so that reflection on onClick runs only once.
   */
  public static Annotation annotation;

  public static void initJoinPoints() {
    Factory factory = new Factory("PDDGoodsListFragment.java", ThemeClickListener.class);
    staticPart = factory
        .makeSJP(JoinPoint.METHOD_EXECUTION, factory
            .makeMethodSig("1", "onClick",
                "com.elrelia.yuzhengtong.project.thirdmarket.PDDGoodsListFragment$i", "android.view.View",
                "v", "", "void"), 406);
  }

  @SuppressWarnings("ALL")
  private final static void clickThroughAspect(
      final ThemeClickListener listener, View v) throws NoSuchMethodException {

    // The listener acts as both this and target, with the clicked view as the only argument.
    JoinPoint linkClosureAndJoinPoint = Factory.makeJP(staticPart, listener, listener, v);
    SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
    ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) linkClosureAndJoinPoint;

    Annotation anno = annotation;
    if (annotation == null) {
      final Method method = ThemeClickListener.class
          .getDeclaredMethod("onClick", View.class);
      anno = annotation = method.getAnnotation(SingleClick.class);
    }

    aroundClick(listener, v,
        linkClosureAndJoinPoint, aspectOf, proceedingJoinPoint, (SingleClick) anno);
  }

  @SuppressWarnings("ALL")
  public static final void aroundClick(final ThemeClickListener listener,
      View v, JoinPoint thisJoinPoint, SingleClickAspect aspect, ProceedingJoinPoint joinPoint,
      SingleClick singleClick) {
    // 获取当前点击的 View
    View view = null;
    // If several arguments were Views the last one would win, but this join point carries just v.
    for (Object o : joinPoint.getArgs()) {
      if (o instanceof View) {
        view = (View) o;
      }
    }

    // Without a View argument there is no id to compare, and the tap does nothing.
    if (view != null) {
      long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
      long lastTimeMillis = SingleClickAspect.getLastClickTime(aspect);
      long intervalMillis = currentTimeMillis - lastTimeMillis;

      // Both conditions must hold: same view id and less than singleClick.value() ms since the
      // last accepted click. A tap on a different view goes through at once, even right after
      // another click.
      if (intervalMillis < singleClick.value() && view.getId() == SingleClickAspect.getLastViewId(aspect)) {  //小于指定的时间间隔
        Log.i("SingleClick", "发生快速点击");
        return;
      }

      // Only accepted clicks update the shared aspect state, so the window is measured from the
      // last tap that opened a theme or did a retry.
      SingleClickAspect.setLastClickTime(aspect, currentTimeMillis);
      SingleClickAspect.setLastViewId(aspect, view.getId());

      openThemeGoods(listener, v);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

}
