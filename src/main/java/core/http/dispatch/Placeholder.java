package core.http.dispatch;

/**
  * 占位符号
  */
public class Placeholder {

}
