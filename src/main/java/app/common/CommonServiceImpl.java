package app.common;

/**
 * The plainest common module (see CommonService).
 */
public class CommonServiceImpl implements CommonService {
}
