/*
 * Maps each service interface to one or more implementation classes, all bound once in the
 * constructor of a lazily created singleton. Each binding holds the implementation classes plus an
 * equal-length array of instance slots, all starting null, stored in the inherited bindings map
 * under the interface class. It also holds the application Context that other classes read through
 * getAppContext. setAppContext must run before those reads, including the first use of the
 * computed fields in AppConstants.
 */
package app.registry;

import android.content.Context;

import app.album.AlbumManager;
import app.album.AlbumView;
import app.ad.config.AdConfig;
import app.ad.config.AdConfigImpl;
import app.area.AreaManager;
import app.area.AreaManagerImpl;
import app.location.LocationManager;
import app.location.LocationService;
import app.weather.WeatherRequester;
import app.weather.WeatherRequesterImpl;
import h.n.a.o.g.c.PermissionManager;
import h.n.a.o.g.c.PermissionManagerImpl;
import h.n.a.o.i.HomeManager;
import h.n.a.o.i.HomeManagerImpl;
import app.almanac.AlmanacRepository;
import app.almanac.AlmanacService;
import app.notification.WeatherNotificationService;
import app.notification.WeatherNotifier;
import app.refresh.NotificationRefreshManager;
import app.refresh.RefreshController;
import app.setting.SettingStore;
import app.setting.SettingStoreImpl;
import app.share2.ShareService;
import app.share2.ShareServiceImpl;
import app.weather.aqi.AqiInfo;
import app.weather.aqi.AqiInfoProvider;
import app.weather.base.core.config.remote.RemoteConfig;
import app.weather.base.core.config.remote.RemoteConfigImpl;
import app.weather.card.AirQualityCard;
import app.weather.card.LifeIndexCard;
import app.weather.card.WeatherCard;
import app.alive.AliveTracker;
import app.alive.AliveTrackerImpl;
import app.base2.NoOpLifecycle;
import app.base2.PresenterLifecycle;
import app.bgimage.download.BackgroundImagePresenter;
import app.bgimage.download.BackgroundImageService;
import app.common.CommonService;
import app.common.CommonServiceImpl;
import app.cooler.data.CoolingRepository;
import app.cooler.data.CoolingRepositoryImpl;
import app.cooler.ui.CoolerContract;
import app.cooler.ui.CoolerPresenter;
import app.filter.FilterManager;
import app.filter.FilterService;
import app.fragment.FragmentLifecycleListener;
import app.fragment.FragmentTimeTracker;
import app.home.guide.FeatureLauncher;
import app.home.guide.FeatureNavigator;
import app.hotrecommend.HotRecommendContract;
import app.hotrecommend.HotRecommendPresenter;
import app.imageedit.ImageEditPresenter;
import app.imageedit.ImageEditView;
import app.network.PhotoApi;
import app.network.PhotoApiImpl;
import app.picdetail.PicDetailManager;
import app.picdetail.PicDetailService;
import app.logic.component.device.DeviceStateTracker;
import app.logic.component.device.DeviceStateTrackerImpl;
import app.policy.PolicyController;
import app.policy.PolicyControllerImpl;
import app.reduce.ReduceTypeService;
import app.reduce.impl.ReduceTypeController;
import app.scheduler.BaseRegistry;
import app.scheduler.ExecutorScheduler;
import app.scheduler.HandlerScheduler;
import app.scheduler.HttpClientImpl;
import app.scheduler.TaskDispatcherImpl;
import app.scheduler.TimerScheduler;
import app.scheduler.WakeReporter;
import app.scheduler.api.HttpClient;
import app.scheduler.api.Scheduler;
import app.scheduler.api.Tag;
import app.scheduler.api.TaskDispatcher;
import app.scheduler.api.WakeListener;
import app.splash.SplashManager;
import app.splash.SplashManagerImpl;
import app.share.ShareContract;
import app.share.SharePresenter;
import app.sticker.StickerContract;
import app.sticker.StickerPresenter;

import base.app.update.DownloadService;
import base.app.update.DownloadServiceImpl;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Service registry: maps interfaces to implementations.
 */
public class ServiceRegistry extends BaseRegistry {

    /**
     * Declared volatile so that the double-checked lock in getInstance gives other threads a fully
     * built registry.
     */
    public static volatile ServiceRegistry instance;
    /**
     * Null until setAppContext runs. AppConstants reads it while its class initializes.
     */
    public static Context appContext;

    public ServiceRegistry() {
        // Starts from a fresh map. Since put keeps one binding per key, a second bind for the same
        // interface would replace the first.
        bindings = new HashMap<>();
        bindImplementations(AlbumView.class, AlbumManager.class);
        // ImageEditView, StickerContract and PicDetailService use bindSingle, whose parameters
        // carry no type bound. The compiler therefore does not check that the class implements the
        // interface, as it does for bindImplementations.
        bindSingle(ImageEditView.class, ImageEditPresenter.class);
        bindSingle(StickerContract.class, StickerPresenter.class);
        bindSingle(PicDetailService.class, PicDetailManager.class);
        bindImplementations(CommonService.class, CommonServiceImpl.class);
        bindImplementations(BackgroundImageService.class, BackgroundImagePresenter.class);
        // ImageEditPresenter's constructor looks this up through createInstance.
        bindImplementations(TaskDispatcher.class, TaskDispatcherImpl.class);
        bindImplementations(PhotoApi.class, PhotoApiImpl.class);
        bindImplementations(AdConfig.class, AdConfigImpl.class);
        bindImplementations(PresenterLifecycle.class, NoOpLifecycle.class);
        bindImplementations(ShareContract.class, SharePresenter.class);
        bindImplementations(FeatureNavigator.class, FeatureLauncher.class);
        bindImplementations(FilterService.class, FilterManager.class);
        bindImplementations(HotRecommendContract.class, HotRecommendPresenter.class);
        bindImplementations(CoolingRepository.class, CoolingRepositoryImpl.class);
        bindImplementations(CoolerContract.class, CoolerPresenter.class);
        bindImplementations(FragmentLifecycleListener.class, FragmentTimeTracker.class);
        // The start: the framework's modules, the timers (a Scheduler lookup makes a new
        // HandlerScheduler) and the HTTP client.
        bindImplementations(ReduceTypeService.class, ReduceTypeController.class);
        bindImplementations(PolicyController.class, PolicyControllerImpl.class);
        bindImplementations(SplashManager.class, SplashManagerImpl.class);
        // Three implementations share one interface. The binding keeps them in this order, with
        // three instance slots.
        bindImplementations(Scheduler.class, HandlerScheduler.class, TimerScheduler.class, ExecutorScheduler.class);
        bindImplementations(WakeListener.class, WakeReporter.class);
        bindImplementations(DeviceStateTracker.class, DeviceStateTrackerImpl.class);
        bindImplementations(HttpClient.class, HttpClientImpl.class);
        // Photo editor album and small pieces: the alive tracker, which the Application registers.
        bindImplementations(AliveTracker.class, AliveTrackerImpl.class);
        // Weather: location, cities, forecasts and the home
        bindImplementations(LocationService.class, LocationManager.class);
        bindImplementations(AreaManager.class, AreaManagerImpl.class);
        bindImplementations(WeatherRequester.class, WeatherRequesterImpl.class);
        bindImplementations(HomeManager.class, HomeManagerImpl.class);
        bindImplementations(PermissionManager.class, PermissionManagerImpl.class);
        bindImplementations(WeatherNotificationService.class, WeatherNotifier.class);
        bindImplementations(RefreshController.class, NotificationRefreshManager.class);
        bindImplementations(SettingStore.class, SettingStoreImpl.class);
        bindImplementations(ShareService.class, ShareServiceImpl.class);
        bindImplementations(AqiInfo.class, AqiInfoProvider.class);
        // Two card classes, so this binding gets two instance slots.
        bindImplementations(WeatherCard.class, AirQualityCard.class, LifeIndexCard.class);
        bindImplementations(AlmanacService.class, AlmanacRepository.class);
        bindImplementations(RemoteConfig.class, RemoteConfigImpl.class);
        // coin: the update download.
        bindImplementations(DownloadService.class, DownloadServiceImpl.class);
    }

    @SafeVarargs
    private final <TAG extends Tag> void bindImplementations(
            Class<TAG> tagType,
            Class<? extends TAG>... implementations) {
        int size = implementations.length;
        // Copies into a raw Class array for Binding, detached from the varargs array.
        Class[] implsCopy = Arrays.copyOf(implementations, size);
        // One slot per class. A new array already holds nulls, so the fill leaves every slot empty
        // as before.
        Tag[] nullInstances = new Tag[size];
        Arrays.fill(nullInstances, null);
        ServiceRegistry.Binding binding = new ServiceRegistry.Binding(implsCopy,nullInstances);
        // Replaces any earlier binding for tagType.
        bindings.put(tagType, binding);
    }

    public static Context getAppContext() {
        // Returns null before setAppContext has been called.
        return appContext;
    }

    /**
     * Get singleton instance.
     */
    public static ServiceRegistry getInstance() {
        // Double-checked locking. The first check skips the lock once the registry exists, and the
        // second, made under the lock, stops two threads from each building a registry.
        if (instance == null) {
            synchronized (ServiceRegistry.class) {
                if (instance == null) {
                    instance = new ServiceRegistry();
                }
            }
        }
        return instance;
    }

    private void bindSingle(Class<?> tagType, Class<?> implClass) {
        Tag[] nullInstances = new Tag[1];
        nullInstances[0] = null;
        // Makes a binding with exactly one class and one empty instance slot.
        ServiceRegistry.Binding binding = new ServiceRegistry.Binding(new Class[]{implClass},nullInstances);
        bindings.put(tagType, binding);
    }

    public static void setAppContext(Context context) {
        // Overwrites any earlier context. It is neither synchronized nor volatile, so set it at
        // startup before other threads read it.
        ServiceRegistry.appContext = context;
    }
}
