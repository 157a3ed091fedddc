package com.alsaria.android.archmage.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Entry point of the module runtime. init creates every module activator of ActivatorNames and lets
 * it register its locators, services and task groups; start runs the task groups and boot tasks;
 * route resolves a native uri (native://transfer.target/module/Page) to the page class.
 */
public final class ServiceLocator {

	private static final ArchmageLogger logger = ArchmageLogger.forClass(ServiceLocator.class);
	private static final UriCodec codec = new NativeUriCodec();

	private static boolean initialized;
	private static boolean started;

	private ServiceLocator() {
	}

	/**
	 * The start once the user has accepted the privacy terms (the launcher calls it then): the
	 * modules are created if they were not yet, and their boot tasks run.
	 */
	public static void init(Application application) {
		init(application, false);
		start(application);
	}

	/**
	 * Runs once; later calls return at once. A module whose activator cannot be created is
	 * reported to the init monitor and left out.
	 */
	public static synchronized void init(Application application, boolean debug) {
		if (initialized)
			return;
		initialized = true;
		ArchmageLogger.enabled = debug;
		InitMonitor monitor = ModuleRegistry.getInstance().getInitMonitor();
		for (String name : ActivatorNames.getActivatorClassNames()) {
			monitor.onModuleStart(name);
			try {
				ArchmageModule module = (ArchmageModule) Class.forName(name).newInstance();
				module.configure(application);
			} catch (Exception | LinkageError e) {
				Exception ex = e instanceof Exception ? (Exception) e : new ArchmageException(String.valueOf(e));
				if (!monitor.onError(name, ex))
					logger.warn("module " + name + " not loaded: " + e);
			}
		}
	}

	/**
	 * Runs the registered task groups, then the boot tasks, each in dependency order. Runs once.
	 */
	public static synchronized void start(Application application) {
		if (!initialized || started)
			return;
		started = true;
		SimpleBootTaskRegistry groups = SimpleBootTaskRegistry.getInstance();
		for (SimpleBootTask node : groups.flattenDependency()) {
			if (node instanceof BootModule)
				((BootModule) node).configure();
		}
		for (SimpleBootTask task : groups.flattenDependency()) {
			task.runTask(application, null);
		}
		for (BootTask task : BootTaskRegistry.getInstance().flattenDependency()) {
			task.execute(application, null);
		}
	}

	public static synchronized void stop(Application application) {
		started = false;
	}

	public static <Service> Service getService(Class<Service> key) {
		return ServiceRegistry.getService(key);
	}

	public static <Service> Service get(Class<Service> key) {
		return ServiceRegistry.getService(key);
	}

	/**
	 * Hands the registered service to callback; a missing service throws ServiceNotFoundException.
	 */
	public static <Service> void loadService(Class<Service> key, ServiceCallback<Service> callback) {
		Service service = ServiceRegistry.getService(key);
		callback.onTypeMatched(key);
		callback.onItem(service);
	}

	public static Route route(Uri uri) {
		return new Route(uri);
	}

	/**
	 * The class a native uri names.
	 *
	 * @throws IllegalArgumentException  if uri is no native uri
	 * @throws TargetNotFoundException if no locator of its module resolves its page
	 */
	static Class<?> resolve(Uri uri) {
		if (!codec.isValid(uri))
			throw new IllegalArgumentException("Not a native uri: " + uri);
		Class<?> target = LocatorRegistry.getInstance().resolve(codec.getGroup(uri), codec.getPath(uri));
		if (target == null)
			throw new TargetNotFoundException("No target for " + uri);
		return target;
	}

	public static final class Route {
		private final Uri uri;

		Route(Uri uri) {
			this.uri = uri;
		}

		public ActivityRoute activity() {
			return new ActivityRoute(resolve(uri));
		}

		public FragmentRoute fragment() {
			return new FragmentRoute(resolve(uri));
		}
	}

	/**
	 * Starts the resolved activity with the given intent's extras, data and flags.
	 */
	public static final class ActivityRoute {
		private final Class<?> target;
		private Intent intent;

		ActivityRoute(Class<?> target) {
			if (!Activity.class.isAssignableFrom(target))
				throw new TargetNotFoundException(target.getName() + " is no activity");
			this.target = target;
		}

		public ActivityRoute withIntent(Intent intent) {
			this.intent = intent;
			return this;
		}

		private Intent intentFor(Context context) {
			Intent result = intent == null ? new Intent() : new Intent(intent);
			result.setClass(context, target);
			if (!(context instanceof Activity))
				result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return result;
		}

		public void start(Context context) {
			context.startActivity(intentFor(context));
		}

		public void startForResult(Activity from, int requestCode) {
			from.startActivityForResult(intentFor(from), requestCode);
		}

		public void startForResult(Fragment from, int requestCode) {
			from.startActivityForResult(intentFor(from.requireContext()), requestCode);
		}
	}

	/**
	 * Creates the resolved fragment with its no-argument constructor.
	 */
	public static final class FragmentRoute {
		private final Class<?> target;

		FragmentRoute(Class<?> target) {
			if (!Fragment.class.isAssignableFrom(target))
				throw new TargetNotFoundException(target.getName() + " is no fragment");
			this.target = target;
		}

		public Fragment create() {
			try {
				return (Fragment) target.newInstance();
			} catch (InstantiationException | IllegalAccessException e) {
				throw new TargetNotFoundException("Cannot create " + target.getName() + ": " + e);
			}
		}
	}
}
