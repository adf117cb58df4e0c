package camera.zoom;

/**
 * 具体任务格式
 */
public interface Request {
}
