/*
 * Creates one shared holder lazily on the first getInstance call; its executor is a fixed pool of
 * three threads.
 */
package threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHolder {
  public static ThreadPoolHolder instance;
  public ExecutorService executor = Executors.newFixedThreadPool(3);

  public static ThreadPoolHolder getInstance(){
    if(instance == null){
      instance = new ThreadPoolHolder();
    }
    return instance;
  }

}
