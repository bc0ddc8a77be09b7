/*
 * Carries the task name passed to its constructor.
 */
package threadpool;

public class NamedTask{

  public String name;

  public NamedTask(String name, int start) {
    this.name = name;
  }

}
