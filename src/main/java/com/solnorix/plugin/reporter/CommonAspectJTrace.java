/*
 * Collects identifying details of a View that arrives as the first argument of an intercepted
 * call, and sends them as a JSON string to the host's track service. trackJoinPoint passes the
 * join point's arguments to trackArgs, which goes on only for a View and swallows any exception.
 * trackView finds the page alias and page class by walking up the parent chain to a
 * PageAliasProvider, then calls Tracker.ServiceTrack.track. One instance is built in the static
 * initializer and handed out by getInstance.
 */
package com.solnorix.plugin.reporter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切面：在切入点被触发时采集 view 的基本信息并通过宿主 TrackService 上报
 */
public class CommonAspectJTrace {
	public static CommonAspectJTrace instance = null;

	/**
	 * Holds whatever createInstance threw, so getInstance can attach it as the cause.
	 */
	private static Throwable initError = null;

	static {
		try {
			createInstance();
		} catch (Throwable cause) {
			initError = cause;
		}
	}

	// 返回切面单例，初始化失败时抛出 NoAspectBoundException
	public static CommonAspectJTrace getInstance() {
		if (instance == null) {
			// Reached only when the static initializer failed, because instance is otherwise set
			// once when the class loads.
			throw new NoAspectBoundException("com.solnorix.plugin.reporter.CommonAspectJTrace", initError);
		}
		return instance;
	}

	private static void createInstance() {
		instance = new CommonAspectJTrace();
	}

	/**
	 * JoinPoint 程序执行的点，如方法调用，field的读写等，都可以统称为 【旁注点】 ，在指向这些元素之前，先要从定位它，于是就引出了PointCut的概念，它是用于定位JoinPoint的
	 * @param joinpoint 代表选中的 切面 真实执行的目标
	 */
	public void trackJoinPoint(JoinPoint joinpoint) {
		if (joinpoint != null) {
			trackArgs(joinpoint.getArgs());
		}
	}

	/**
	 * 具体的业务逻辑需要写在这里 切面触达切入点的时候会把当前method的参数传入
	 * 第一个参数一定要是 view 其余的先不考虑
	 * @param args args传入的参数
	 */
	protected final void trackArgs(Object[] args) {
		// 不考虑数量大于2的情况，暂时认为第一个参数一定是view
		if (args == null || args.length == 0) {
			return;
		}
		Object arg = args[0];
		if (arg instanceof View) {
			// Exceptions from trackView, including JSONException and resource lookup failures, are
			// printed and dropped, so they do not reach the caller of trackJoinPoint.
			try {
				// 第一个参数一定要是view 才行哦
				View target = (View) args[0];
				trackView(target);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取 当前  View 的一些基本信息 供使用者 识别
	 */
	private void trackView(View target) throws JSONException {
		int id = target.getId();
		// Views without an assigned id (getId returns View.NO_ID, which is -1) are skipped; a
		// positive id is needed to look up the resource entry name below.
		if (id > 0) {
			String pageAlias = getPageAlias(target);
			CharSequence contentDescription = target.getContentDescription();
			String viewType = target.getClass().getName();
			String clazzName = getClazzName(target);
			String idName = target.getResources().getResourceEntryName(id);
			CharSequence text = null;
			if (target instanceof TextView) {
				TextView textView = (TextView) target;
				text =  textView.getText();
			}

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("pluginName",
					target.getContext().getApplicationContext().getApplicationInfo().packageName);
			jsonObject.put("pageAlias",pageAlias);
			jsonObject.put("viewType",viewType);
			jsonObject.put("clazzName",clazzName);
			jsonObject.put("idName",idName);
			// JSONObject.put with a null value removes the key, so text is absent for views that
			// are not a TextView, and contentDescription is absent when it is unset.
			jsonObject.put("text",text);
			jsonObject.put("contentDescription",contentDescription);

			Tracker.ServiceTrack.track(jsonObject.toString());
		}
	}

	/**
	 * 获取页面类名：Activity 实现 {@link PageAliasProvider} 时取其父类名，否则取最近的 {@link PageAliasProvider} 父容器的类名。
	 */
	private String getClazzName(View view){
		if (view == null) {
			return "get_clazz_fail";
		}
		Context context = view.getContext();
		// Only a context that is both a PageAliasProvider and an Activity yields its superclass
		// name. Any other context falls through to the parent walk, which returns the class name
		// of the anonymous fallbackProvider when no provider is found.
		if(context instanceof PageAliasProvider && Activity.class.isAssignableFrom(context.getClass())){
			return context.getClass().getSuperclass().getName();
		}
		PageAliasProvider provider = findPageProvider(view.getParent());
		return provider.getClass().getName();
	}
	
	private String getPageAlias(View view) {
		if(view == null){
			return "get_alias_fail";
		}
		Context context = view.getContext();
		if(context instanceof PageAliasProvider){
			return ((PageAliasProvider)context).getPageAlias();
		}
		PageAliasProvider provider = findPageProvider(view.getParent());
		return provider.getPageAlias();
	}
	
	/**
	 * Returned by findPageProvider when no ancestor implements PageAliasProvider, so getPageAlias
	 * and getClazzName always receive a non-null provider.
	 */
	final static  PageAliasProvider fallbackProvider = new PageAliasProvider() {
		@Override
		public String getPageAlias() {
			return "error_alias";
		}
	};
	
	/**
	 * Recurses up the ViewParent chain; for example, view -> LinearLayout -> provider layout
	 * returns the provider layout, and reaching a null parent returns fallbackProvider.
	 */
	private PageAliasProvider findPageProvider(ViewParent parent) {
		if(parent == null){
			return fallbackProvider;
		}
		if(parent instanceof PageAliasProvider){
			return (PageAliasProvider) parent;
		}
		return findPageProvider(parent.getParent());
	}

}
