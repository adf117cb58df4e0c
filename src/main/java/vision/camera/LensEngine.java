/*
 * Opens a camera through a CameraLensSelector, queues four NV21 callback buffers, starts the
 * preview and runs a FrameAnalyzer on a background thread. Each preview callback goes to
 * AnalyzerThread.offerFrame, which keeps only the newest unanalyzed buffer and hands the older one
 * back to the camera. The thread wraps that buffer in a Frame with zoom extras and analyzes it
 * only if the buffer's recorded size, rotation and fps still match the camera. Afterwards it
 * returns the buffer to the camera. Engines come only from Builder.build, then start, and end with
 * stop or release.
 */
package vision.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import camera.lens.CameraLensSelector;
import camera.lens.LensConfig;
import camera.lens.SelectedLens;
import camera.lens.ZoomAnalyzer;
import android.util.Size;

import sdk.ml.kit.shared.core.log.SafeLog;
import sdk.ml.core.model.service.api.ModelManager;
import sdk.ml.core.model.service.api.ModelTask;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.Map;

public class LensEngine
{
  @SuppressLint("InlinedApi")
  public static final int LENS_TYPE_BACK=Camera.CameraInfo.CAMERA_FACING_BACK;
  
  @SuppressLint("InlinedApi")
  public static final int LENS_TYPE_FRONT=Camera.CameraInfo.CAMERA_FACING_FRONT;
  
  private static final String TAG="MLKitLensEngine";
  
  private Context context;
  
  private LensConfig config;
  private CameraLensSelector selector;
  private SelectedLens lens;
  
  private AnalyzerThread analyzerTask;
  private Thread analysisThread;
  
  /**
   * Maps each callback array to the preview settings it was sized for. startCamera fills it and
   * stop clears it.
   */
  private Map<byte[],BufferInfo> bufferInfos=new IdentityHashMap<>();
  /**
   * Maps each array this engine allocated to its ByteBuffer wrapper. offerFrame ignores arrays
   * that are not in this map.
   */
  private Map<byte[],ByteBuffer> buffers=new IdentityHashMap<>();
  
  private LensEngine()
  {
  
  }
  
  @TargetApi(Build.VERSION_CODES.FROYO)
  public synchronized void stop()
  {
    // After a finished stop, running is false, so a second call returns here.
    if(!analyzerTask.running)
    {
      return;
    }
    
    // setRunning wakes the waiting thread, and join blocks until run leaves its loop, so the
    // camera is not released while a frame is still being used.
    analyzerTask.setRunning(false);
    if(analysisThread != null)
    {
      try
      {
        analysisThread.join();
      }
      catch(InterruptedException e)
      {
        // An interrupted join is only logged; the thread reference is still dropped.
        SafeLog.infoMessage("LensEngine","Analyse thread interrupted.");
      }
      analysisThread=null;
    }
    
    //这里为空意味着尚未配置，我们并没有正式启动相机。
    if(lens == null)
    {
      return;
    }
    
    //这里可能刚好还值钱释放相机。我们再次检查。  
    Camera camera=lens.getCamera();
    if(camera != null)
    {
      //释放相机。
      camera.stopPreview();
      // Detaching the callback first stops any more frames from reaching offerFrame before the
      // camera is released.
      camera.setPreviewCallbackWithBuffer(null);
      try
      {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
          camera.setPreviewTexture(null);
        }
        else
        {
          camera.setPreviewDisplay(null);
        }
      }
      catch(IOException e)
      {
        SafeLog.infoMessage("LensEngine","Failed to stop lens");
      }
      camera.release();
      lens.setCamera(null);
    }
    // After this, arrays still held by the camera are no longer recognized, and the next
    // startCamera allocates fresh ones.
    buffers.clear();
    bufferInfos.clear();
  }
  
  @TargetApi(Build.VERSION_CODES.FROYO)
  public synchronized int setZoom(float scale)
  {
    int set=0;
    Camera camera=getCamera();
    if(camera == null)
    {
      return set;
    }
    
    // Returns 0 without touching the parameters when no camera is open or zoom is unsupported.
    Camera.Parameters parameters=lens.getCamera().getParameters();
    if(!parameters.isZoomSupported())
    {
      return set;
    }
    int max=parameters.getMaxZoom();//可能的最大值。
    int value=parameters.getZoom();//当前。
    value++;//看起来从1开始。
  
    // Scales above 1 add a step of scale*max/10, and scales up to 1 multiply. For example, with
    // max 30 and current zoom 4, value is 5; scale 2 gives round(5+6)=11, so 10 after the
    // decrement. Scale 0.5 gives round(2.5)=3, so 2. Scale 1 keeps the zoom at 4.
    if(scale > 1)
    {
      value=Math.round(value + scale * max / 10F);
    }
    else
    {
      value=Math.round(value * scale);
    }
    value--;
  
    // A negative result, such as scale 0 giving -1, leaves set at 0; larger values are clamped to
    // max.
    if(value >= 0)
    {
      set=value>max?max:value;
    }
  
    parameters.setZoom(set);
    lens.getCamera().setParameters(parameters);
    return set;
  }
  
  //region 相机控制器。
  public Size getPreviewSize()
  {
    Camera camera=getCamera();
    if(camera == null)
    {
      // Without an open camera, this reports 640x480, the same as Builder's default preview size.
      return new Size(640,480);
    }
    else
    {
      Camera.Size size=camera.getParameters().getPreviewSize();
      return new Size(size.width,size.height);
    }
  }
  
  public Camera getCamera()
  {
    return lens != null?lens.getCamera():null;
  }
  
  public int getFps()
  {
    return config.getFps();
  }
  
  //endregion
  
  //region 拍照
  
  public void takePicture(ShutterListener shutterListener,PictureListener pictureListener)
  {
    // Returns silently when no camera is open. PictureAdapter restarts the preview after the
    // picture arrives.
    if(lens == null || lens.getCamera() == null)
    {
      return;
    }
    lens.getCamera().takePicture(new ShutterAdapter(shutterListener),null,new PictureAdapter(pictureListener));
  }
  //endregion
  
  //region 释放结果。
  
  public synchronized void release()
  {
    // Stops a running engine (stop does nothing otherwise), then releases the analyzer.
    stop();
    // Destroys the analyzer's result listener and undoes the register call made in Builder.build.
    analyzerTask.releaseAnalyzer();
    ModelManager.getInstance().unregister("MLKitLensEngine");
  }
  
  //endregion
  
  //region 之后启动。
  
  public synchronized LensEngine start() throws IOException
  {
    // start makes its own offscreen target: a new SurfaceTexture on Honeycomb and later, otherwise
    // the holder of a new SurfaceView.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      return startWithTexture(new SurfaceTexture(100));
    }
    else
    {
      return startWithHolder(new SurfaceView(context).getHolder());
    }
  }
  
  public synchronized LensEngine startWithTexture(SurfaceTexture texture) throws IOException
  {
    PreviewTarget target=new PreviewTarget();
    target.setTexture(texture);
    return startCamera(target);
  }
  
  public synchronized LensEngine startWithHolder(SurfaceHolder holder) throws IOException
  {
    PreviewTarget target=new PreviewTarget();
    target.setHolder(holder);
    return startCamera(target);
  }
  
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private LensEngine startCamera(PreviewTarget target) throws IOException
  {
    // A camera that is already open makes this a no-op, so repeated starts do not reopen it or
    // queue buffers again.
    if(lens != null && lens.getCamera() != null)
    {
      return this;
    }
    
    // The lens field keeps whatever the selector returned, even when the method then throws
    // IOException.
    lens=selector.select(context,config);
    if(lens == null || lens.getCamera() == null)
    {
      throw new IOException("Failed to select a suitable lens");
    }
    
    lens.getCamera().setPreviewCallbackWithBuffer(new PreviewAdapter());
    Camera camera=lens.getCamera();
    Camera.Parameters parameters=camera.getParameters();
    // With four buffers, one can be under analysis and one pending while the camera still has two
    // to fill.
    for(int counter=0; counter < 4; ++counter)
    {
      byte[] buffer=allocateBuffer(new Size(parameters.getPreviewSize().width,parameters.getPreviewSize().height));
      
      //这里登记相机信息。
      BufferInfo info=new BufferInfo();
      info.width=parameters.getPreviewSize().width;
      info.height=parameters.getPreviewSize().height;
      info.rotation=lens.getRotation();
      info.fps=config.getFps();
      bufferInfos.put(buffer,info);
      
      //设置到相机。
      camera.addCallbackBuffer(buffer);
    }
    
    // The holder is used when one was set; otherwise the texture is used.
    if(target.getType() == PreviewTarget.TYPE_HOLDER)
    {
      camera.setPreviewDisplay(target.getHolder());
    }
    else
    {
      camera.setPreviewTexture(target.getTexture());
    }
    camera.startPreview();
    
    analysisThread=new Thread(analyzerTask);
    // running must be true before the thread starts, or run would return at once.
    analyzerTask.setRunning(true);
    analysisThread.start();
    return this;
  }
  
  //endregion
  
  @SuppressLint("InlinedApi")
  private byte[] allocateBuffer(Size size)
  {
    int bits=ImageFormat.getBitsPerPixel(ImageFormat.NV21);
    // For example, a 640x480 preview with NV21 at 12 bits per pixel needs 460800 bytes, plus 1
    // gives 460801. This matches needSize in run.
    int bufferSize=(int)Math.ceil(size.getWidth() * size.getHeight() * bits / 8.0) + 1;
    //Android API默认是NV21 我们统一 兼容多个版本。
    byte[] buffer=new byte[bufferSize];
    ByteBuffer data=ByteBuffer.wrap(buffer);
    
    // The wrapper must share the array, because offerFrame and run hand pending.array() back to
    // the camera.
    if(data.hasArray() && data.array() == buffer)
    {
      //保留这份数据。
      buffers.put(buffer,data);
      return buffer;
    }
    else
    {
      throw new IllegalStateException("Failed to create frame buffer with specified size.");
    }
  }
  
  private class AnalyzerThread implements Runnable
  {
    private final Object lock=new Object();
    private FrameAnalyzer<?> analyzer;
    /**
     * Holds at most one frame waiting for analysis; a newer frame replaces it.
     */
    private ByteBuffer pendingBuffer;
    private long frameDuration;
    /**
     * This is set only here, so frameDuration counts milliseconds since this task was created, not
     * since the previous frame.
     */
    private long lastFrameTime=SystemClock.elapsedRealtime();
    private int frameCount=0;
    private boolean running=true;
    
    AnalyzerThread(FrameAnalyzer<?> frameAnalyzer)
    {
      this.analyzer=frameAnalyzer;
    }
  
    @TargetApi(Build.VERSION_CODES.FROYO)
    void offerFrame(byte[] data,Camera camera)
    {
      synchronized(lock)
      {
        // The older buffer was never analyzed, so it goes straight back to the camera and only the
        // newest frame is analyzed.
        if(pendingBuffer != null)
        {
          ByteBuffer pending=pendingBuffer;
          pendingBuffer=null;
          pending.clear();
          camera.addCallbackBuffer(pending.array());
        }
        // Arrays that are not in buffers, such as those left over after stop cleared the maps, are
        // neither queued nor returned here.
        if(buffers.containsKey(data))
        {
          frameDuration=SystemClock.elapsedRealtime() - lastFrameTime;
          // frameCount becomes the frame id of the next Frame built in run.
          frameCount++;
          pendingBuffer=buffers.get(data);
          lock.notifyAll();
        }
      }
    }
  
    @SuppressLint("Assert")
    void releaseAnalyzer()
    {
      if(analyzer != null)
      {
        analyzer.release();
        analyzer=null;
      }
    }
  
  
    void setRunning(boolean run)
    {
      synchronized(lock)
      {
        running=run;
        // Wakes run so it sees the new running value.
        lock.notifyAll();
      }
    }
  
    @Override
    @SuppressLint("InlinedApi")
    public void run()
    {
      Bundle extra=AppContext.getInstance(context).getBundle();
      
      while(true)
      {
        // 每一帧一个任务。
        ModelTask modelTask=null;
        // A ModelTask is created for each frame only when ModelManager is not disabled, and it is
        // reported in the finally block.
        if(!ModelManager.getInstance().isDisabled(context))
        {
          modelTask=ModelManager.getInstance().newTask(context,extra).setName("MLKitLensEngine").setApi(TAG).buildForVersion("2.0.3.300");
        }
        
        ByteBuffer data;
        Frame frame;
  
        // 监视
        synchronized(lock)
        {
          // Waits for a frame or for stop; an interrupt ends the thread.
          while(running && pendingBuffer == null)
          {
            try
            {
              lock.wait();
            }
            catch(InterruptedException e)
            {
              SafeLog.errorThrowable("LensAnalyzerRunable","Frame analyzing interrupted.",e);
              return;
            }
          }
          
          if(!running)
          {
            // A frame still pending at stop is dropped without being returned; stop then releases
            // the camera anyway.
            pendingBuffer=null;
            return;
          }
          
          // Reads the current zoom and maximum zoom so they can be attached to the frame as
          // extras.
          Camera.Parameters parameters=lens.getCamera().getParameters();
          Frame.FrameMetadata.Builder metadata=new Frame.FrameMetadata
                                                   .Builder.ZoomBuilder()
                                                   .setZoom(parameters.getZoom())
                                                   .setMaxZoom(parameters.getMaxZoom())
                                                   .build();
          
          frame=new Frame.Builder()
                    .setImageData(pendingBuffer,parameters.getPreviewSize().width,
                       parameters.getPreviewSize().height,ImageFormat.NV21)
                    .setFrameId(frameCount)
                    .setTimestamp(frameDuration)
                    .setRotation(lens.getRotation())
                    .setExtras(metadata)
                    .build();
          
          // Taking the buffer and clearing pendingBuffer keeps offerFrame from recycling it while
          // it is analyzed.
          data=pendingBuffer;
          pendingBuffer=null;
        }
        
        //region 真正分析算法。
        
        try
        {
          Camera.Size nowSize=lens.getCamera().getParameters().getPreviewSize();
          int nowRotation=lens.getRotation();
          // Computes the NV21 size for the current preview, for example 640*480*3/2+1 = 460801, to
          // compare with the buffer's length.
          int needSize=nowSize.width * nowSize.height * 3 / 2 + 1;
          BufferInfo target=bufferInfos.get(data.array());
          
          //如果 分辨率， 方向变化了，不要处理。
          //如果 帧率变化了， 也不要处理
          
          if(running && target != null
                 && (target.fps == config.getFps())
                 && (target.width == nowSize.width)
                 && (target.height == nowSize.height)
                 && (target.rotation == nowRotation)
                 && (data.array().length == needSize)
               )
          {
            analyzer.analyze(frame);
          }
        }
        catch(Throwable t)
        {
          // Any throwable from analysis is only logged, so the loop goes on to the next frame.
          SafeLog.errorThrowable("LensAnalyzerRunable","Exception thrown from receiver.",t);
        }
        finally
        {
          // The buffer always goes back to the camera, whether the frame was analyzed, skipped or
          // failed.
          data.clear();
          lens.getCamera().addCallbackBuffer(data.array());
          
          if(modelTask != null)
          {
            ModelManager.getInstance().report(modelTask);
          }
        }
        
        // endregion
      }
    }
  }
  
  //region 内部类
  
  public static class Builder
  {
    /**
     * LensEngine's constructor is private, so the engine is created here; a second build call
     * returns the same instance.
     */
    private LensEngine lensEngine=new LensEngine();
    private FrameAnalyzer<?> analyzer;
    
    public Builder(Context context,FrameAnalyzer<?> frameAnalyzer)
    {
      this(context,frameAnalyzer,null,null);
    }
    
    public Builder(Context context,FrameAnalyzer<?> frameAnalyzer,LensConfig lensConfig)
    {
      this(context,frameAnalyzer,lensConfig,null);
    }
    
    public Builder(Context context,FrameAnalyzer<?> frameAnalyzer,LensConfig lensConfig,CameraLensSelector lensSelector)
    {
      if(context == null)
      {
        throw new IllegalArgumentException("Not any context specified.");
      }
      
      if(frameAnalyzer == null)
      {
        throw new IllegalArgumentException("Not any analyzer specified.");
      }
      
      // Without a config, the engine uses the back lens at 20 fps, a 640x480 preview,
      // continuous-video focus and auto flash.
      if(lensConfig == null)
      {
        lensConfig=new LensConfig();
        lensConfig.setFacing(LENS_TYPE_BACK);
        lensConfig.setFps(20);
        
        lensConfig.setPreviewSize(new Size(640,480));
        lensConfig.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        lensConfig.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
      }
      
      if(lensSelector == null)
      {
        lensSelector=new CameraLensSelector();
      }
      lensEngine.context=context;
      lensEngine.config=lensConfig;
      lensEngine.selector=lensSelector;
      analyzer=frameAnalyzer;
    }
  
    public Builder setDisplaySize(int width,int height)
    {
      // Each side must be between 1 and 1000000.
      if(width <= 0 || width > 1000000 || height <= 0 || height > 1000000)
      {
        throw new IllegalArgumentException(
                                              "Invalid display dimension, width=" + width + ", height=" + height);
      }
      
      lensEngine.config.setPreviewSize(new Size(width,height));
      return this;
    }
    
    public Builder setAutoFocus(boolean use)
    {
      // Passing false leaves the focus mode as it was.
      if(use)
      {
        lensEngine.config.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
      }
      return this;
    }
    
    public Builder setFlashMode(String flash)
    {
      if(Camera.Parameters.FLASH_MODE_AUTO.equals(flash)
             || Camera.Parameters.FLASH_MODE_ON.equals(flash)
             || Camera.Parameters.FLASH_MODE_OFF.equals(flash))
      {
        lensEngine.config.setFlashMode(flash);
        return this;
      }
      
      throw new IllegalArgumentException("Invalid flash mode: " + flash);
    }
    
    public Builder setFocusMode(String focus)
    {
      if(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(focus)
             || Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO.equals(focus))
      {
        lensEngine.config.setFocusMode(focus);
        return this;
      }
      
      throw new IllegalArgumentException("Invalid focus mode: " + focus);
    }
    
    public Builder setFps(float fps)
    {
      if(fps <= 0)
      {
        throw new IllegalArgumentException("Invalid fps: " + fps);
      }
      
      // The cast truncates the fps, so 29.9 becomes 29.
      lensEngine.config.setFps((int)fps);
      return this;
    }
    
    public Builder setLensType(int lens)
    {
      if(lens != LensEngine.LENS_TYPE_FRONT && lens != LensEngine.LENS_TYPE_BACK)
      {
        throw new IllegalArgumentException("Invalid lens type: " + lens);
      }
      
      lensEngine.config.setFacing(lens);
      return this;
    }
    
    public LensEngine build()
    {
      ModelManager.getInstance().register("MLKitLensEngine");
      // The analyzer thread exists only after build, and stop and release depend on it.
      lensEngine.analyzerTask=lensEngine.new AnalyzerThread(analyzer);
      // Zoom requests that the analyzer hands on (FrameAnalyzer.notifyResult) zoom this engine.
      analyzer.addListener(new ZoomAnalyzer(lensEngine));
      return lensEngine;
    }
  }
  
  /**
   * Preview settings that one callback buffer was sized for, compared against the live camera
   * before each frame is analyzed.
   */
  private static class BufferInfo
  {
    public int width;
    public int height;
    public int rotation;
    public int fps;
  }
  
  //region 预览指定范围。
  private static class PreviewTarget
  {
    static final int TYPE_HOLDER=1;
    static final int TYPE_TEXTURE=2;
    private SurfaceHolder holder;
    private SurfaceTexture texture;
    
    /**
     * When both a holder and a texture are set, the holder wins.
     */
    int getType()
    {
      if(holder != null)
      {
        return TYPE_HOLDER;
      }
      return TYPE_TEXTURE;
    }
    
    SurfaceHolder getHolder()
    {
      return this.holder;
    }
    
    void setHolder(SurfaceHolder holder)
    {
      this.holder=holder;
    }
    
    SurfaceTexture getTexture()
    {
      return this.texture;
    }
    
    void setTexture(SurfaceTexture texture)
    {
      this.texture=texture;
    }
  }
  
  //endregion
  
  //region 适配预览
  private class PreviewAdapter implements Camera.PreviewCallback
  {
  
    @Override
    public void onPreviewFrame(byte[] data,Camera camera)
    {
      // Runs on the camera callback and only hands the buffer over; analysis happens on the
      // analyzer thread.
      analyzerTask.offerFrame(data,camera);
    }
  }
  //endregion
  
  // 当拍摄时
  public interface ShutterListener
  {
    void onShutter();
  }
  
  private static class ShutterAdapter implements Camera.ShutterCallback
  {
    private ShutterListener listener;
    
    private ShutterAdapter(ShutterListener listener)
    {
      this.listener=listener;
    }
    
    @Override
    public void onShutter()
    {
      if(listener != null)
      {
        listener.onShutter();
      }
    }
  }
  
  // 在 当拍摄时 - Shutter。
  private static class NoopShutterListener implements ShutterListener
  {
    @Override
    public void onShutter()
    {
      //stub.
    }
  }
  
  // 拍照完成时，并重新开始预览。
  private class PictureAdapter implements Camera.PictureCallback
  {
    private PictureListener listener;
    
    private PictureAdapter(PictureListener listener)
    {
      this.listener=listener;
    }
    
    @Override
    public void onPictureTaken(byte[] data,Camera camera)
    {
      if(listener != null)
      {
        listener.onPicture(data);
      }
      // The preview stops while Android's Camera takes a picture, so it is restarted here if the
      // camera is still open.
      if(lens.getCamera() != null)
      {
        lens.getCamera().startPreview();
      }
    }
  }
  
  // 在 当拍照时
  public interface PictureListener
  {
    void onPicture(byte[] picture);
  }
  
  private static class NoopPictureListener implements PictureListener
  {
    @Override
    public void onPicture(byte[] picture)
    {
      //stub.
    }
  }
  
  //endregion
}
