/*
 * Runs a subclass's detection on camera frames and passes each result to a single ResultListener.
 * It also forwards Request objects to a list of RequestListeners. analyze holds a lock while it
 * builds metadata, calls detect and delivers an AnalysisResult, and the same lock guards
 * setResultListener and release. setResultListener must come before analyze, or analyze throws
 * IllegalStateException.
 */
package vision.camera;

import android.util.SparseArray;

import vision.camera.Frame.FrameMetadata;
import camera.zoom.Request;

import java.util.ArrayList;
import java.util.List;

public abstract class FrameAnalyzer<T>
{
  /**
   * The only receiver of results. It is null until setResultListener runs and again after release.
   */
  private ResultListener<T> transactor;
  private List<RequestListener> listeners=new ArrayList<>();
  /**
   * Guards transactor in analyze, release and setResultListener, so release cannot clear it while
   * a result is being delivered.
   */
  private final Object lock=new Object();
  
  public void release()
  {
  	synchronized(lock)
	{
	  if(transactor != null)
	  {
		//通知。
		transactor.destroy();
		
		// 去除它们引用。
		transactor=null;
	  }
	}
  }

  /**
   * Returns null when the frame or its metadata is null; otherwise it returns the extras builder
   * stored on the frame's metadata.
   */
  protected FrameMetadata.Builder getMetadata(Frame frame)
  {
	if(frame == null || frame.getMetadata() == null)
	{
	  return null;
	}
	return frame.getMetadata().getExtras();
  }
  
  protected abstract SparseArray<T> detect(Frame frame);
  
  protected boolean hasListeners()
  {
  	return !listeners.isEmpty();
  }
  
  public void analyze(Frame data)
  {
  	synchronized(lock)
	{
  	  if(transactor == null)
	  {
	    throw new IllegalStateException("Transactor must be specified first to receive detection results.");
	  }
	  
	  FrameMetadata metadata=new FrameMetadata(data.getMetadata());
	  metadata.prepare();
	  
	  // 真正分析。
	  SparseArray<T> objects=detect(data);
	  
	  // flagged takes allowsConcurrent(), which is true unless a subclass overrides it.
	  AnalysisResult<T> result=new AnalysisResult<>(objects,metadata,allowsConcurrent());
	  transactor.onResult(result);
	}
  }
  
  /**
   * Passes the request to each listener in the order they were added and skips null entries.
   */
  public void notifyResult(Request request)
  {
  	for(RequestListener listener:listeners)
	{
	  if(listener == null)
	  {
	  	continue;
	  }

	  listener.analyze(request);
	}
  }
  
  public void addListener(RequestListener listener)
  {
  	listeners.add(listener);
  }
  
  public void setResultListener(ResultListener<T> transactor)
  {
	synchronized(lock)
	{
	  this.transactor=transactor;
	}
  }
  
  public void removeListener(RequestListener listener)
  {
  	listeners.remove(listener);
  }
  
  protected boolean allowsConcurrent()
  {
  	return true;
  }
  
  protected boolean acceptsFormat(int format)
  {
  	return true;
  }
  
  /**
   * Holds one detection result: the detected values, the prepared frame metadata and the
   * concurrency flag. Its fields are set only in the constructor.
   */
  public static class AnalysisResult<T>
  {
  	private SparseArray<T> values;
  	private FrameMetadata frameInfo;
  	private boolean flagged;
  
	AnalysisResult(SparseArray<T> values,FrameMetadata frameInfo,boolean flagged)
	{
	  this.values=values;
	  this.frameInfo=frameInfo;
	  this.flagged=flagged;
	}
  
	public SparseArray<T> getValues()
	{
	  return this.values;
	}
  
	public FrameMetadata getFrameInfo()
	{
	  return this.frameInfo;
	}
  
	public boolean isFlagged()
	{
	  return this.flagged;
	}
  }
  
  public interface ResultListener<T>
  {
	void onResult(AnalysisResult<T> result);
  
	void destroy();
  }
}
