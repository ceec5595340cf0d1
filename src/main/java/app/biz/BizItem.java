package app.biz;

/**
 * One field of a business profile that the server would not take, listed with the error of a
 * profile change.
 */
public class BizItem {
}
