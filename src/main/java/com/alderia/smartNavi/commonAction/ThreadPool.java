/*
 * Runs queued Runnable tasks on a fixed set of daemon worker threads that all block on one shared
 * LinkedList. Each execute call wraps a task in a map holding its name, runnable and mustRun flag,
 * appends it, and wakes one worker. A worker takes the head of the queue under the queue's
 * monitor, then runs the task outside that lock. The same monitor guards every scan and removal,
 * so waiting tasks can be looked up, dropped by name or by flag, or cleared, but a task already
 * taken by a worker is out of their reach.
 */
package com.alderia.smartNavi.commonAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class ThreadPool{
    //Thread开启池
      private final LinkedList queue ;
      private final PoolWorker[] threads ;
      /**
       * Fixed at construction; cancel and the running check loop over exactly this many slots.
       */
      private final int nThreads ;
      /**
       * 构造一个线程池
       *
       * @param n ： 线程池中线程的个数
       */
      public ThreadPool(int n) {
          nThreads = n;
          //新建线程池用的队列
          queue = new LinkedList();
          //新建线程处理类
          threads = new PoolWorker[n]; // 用数组定义

          // With n of 0 no worker starts, so execute still queues tasks but none of them ever
          // runs.
          for (int i = 0; i < n; i++) {
              threads[i] = new PoolWorker("worker" + i);
              //由于有while循环，所以我们将这个线程设置为守护线程，不然等系统结束我们也无法退出程序
              threads[i].setDaemon(true);
              threads[i].start();                       
          }
      }

      /**
       * 中断所有工作线程，并用新的工作线程替换它们。等待中的队列保留。
       */
      public void cancel() {
    	  // Interrupting a worker makes it print the exception and exit the next time it waits on
    	  // an empty queue, leaving only its replacement.
    	  for (int i = 0; i < nThreads; i++) {
    		  threads[i].interrupt();
              //用新的线程替换，保证线程池处于可用的状态；
              threads[i] = new PoolWorker("worker : " + i);
              //由于有while循环，所以我们将这个线程设置为守护线程，不然等系统结束我们也无法退出程序
              threads[i].setDaemon(true);
              threads[i].start();         
    	  }
	  }
      
      /**
       * 判断线程池中是否有正在运行的线程。
       * @return 有线程运行则返回true，否则返回false。
       */
      public boolean isPoolHavingRunnableStillRunning() {
    	  for (int i = 0; i < nThreads; i++) {
    		  // Reads the flag of each worker now in the array. A worker replaced by cancel is no
    		  // longer checked, even while it finishes its task.
    		  if ( threads[i].isStillRunning){
    			  return true; 
    		  }
    	  }
    	  return false; 
    	 
      }
      
      /**
       * 去除队列中所有不必须执行的线程,使结构变小
       */
      public void removeQueue() {
          synchronized (queue) { // 枷锁防止被修改
              //ListIterator   得到指向列表指定位置的list迭代器
              Iterator itQueue = queue.listIterator();
              while (itQueue.hasNext()) {
                  Map map = (Map) itQueue.next();
                  // execute always stores a Boolean here, so the unboxing in the test below sees
                  // true or false.
                  Boolean mustRun =  (Boolean) map.get("mustRun");
                  String name = (String) map.get("name");
                  // Entries with mustRun true stay; all others are removed through the iterator,
                  // which keeps the scan valid while it removes.
                  if ( mustRun ){
                	  continue; 
                  }else{
                	  itQueue.remove();
                  }
              }
          }
      }
      
      /**
       * 除去某队列值，根据其队列名字。如果已经在运行，那么无作用。
       * @param name 过程队列的名字
       */
      public void removeQueue(String name) {
          if (name == null)
              return;
          synchronized (queue) { // 枷锁防止被修改
              Iterator itQueue = queue.listIterator();
              while (itQueue.hasNext()) {
                  Map map = (Map) itQueue.next();
                  String n = (String) map.get("name");
                  // Every waiting entry with an equal name is removed, not just the first. A task
                  // a worker has already taken is no longer in the queue and keeps running.
                  if ( name.equals(n)){
                	  itQueue.remove();
                  }
              }
          }
      }
      
      /**
       * 如果队列中包含某值
       * @param name 过程队列的名字
       */
      public boolean containsQueue(String name) {
          if (name == null)
              return false;
        
        // This scan holds the queue lock, so a concurrent add or remove cannot change the queue
        // while it runs.
        synchronized (queue) {
        Iterator itQueue = queue.listIterator();
        while (itQueue.hasNext()) {
            Map map = (Map) itQueue.next();
            String n = (String) map.get("name");
            if ( name.equals(n)){
             return true; 
            }
        }
        return false;
        }
      }
      
      /**
       * 去掉所有等待运行的线程。不判断是否必须运行
       */
      public void clearQueue() {
    	synchronized (queue) { // 枷锁防止被修改
    		// Unlike removeQueue(), this drops mustRun entries as well.
    		queue.clear();
    	}
      }
      
      /**
       * Counter for generated names: successive unnamed calls get "unknow-0", "unknow-1" and so
       * on, so they never match each other as duplicates.
       */
      private long cnt=0; 
      public void execute(Runnable r) {
    	  execute("unknow-" + cnt++,false, r); 
      }
      
      public void execute(String name,Runnable r) {
          execute(name,false, r);
      }
      
      /**
       * 将一个Runnable加入队列，由工作线程执行。同名的任务已在队列中时不再加入。
       * @param name 任务名字
       * @param mustRun 是否必须运行
       * @param r 要执行的Runnable
       */
      public void execute(String name,boolean mustRun,Runnable r) {
    	  // A task whose name is already waiting is dropped. A null name never matches, so
    	  // null-named tasks are always queued. A running task no longer counts, so its name can
    	  // be queued again while it runs.
    	  if ( containsQueue(name) ){
        	  return; 
          }
          synchronized (queue) {
             Map map = new HashMap();
              map.put("name",name);
              map.put("runnable",r);
              map.put("mustRun",new Boolean(mustRun));
              queue.addLast(map);//添加到队列末尾，等待执行
             // One item was added, so a single waiting worker is woken.
             queue.notify();//唤醒一个等待的线程
          }
      }
    /**
     * Inner class to implement pool worker thread.
     */
    private class PoolWorker extends Thread {

        PoolWorker(String name) {
            setName(name);
        }
        
        /**
         * Set only between taking a task and finishing it, whether the task returns or throws.
         */
        boolean isStillRunning = false; 
        
        public boolean isStillRunning(){
        	return isStillRunning;
        }
        
        public void run() {
            while (true) {
                Map r;
                synchronized (queue) {
                    // The wait sits in a loop because another worker may take the item first, or a
                    // wakeup may come without a notify; the queue is rechecked each time.
                    while (queue.isEmpty()) {
                        try {
                            queue.wait(); //如果程序中队列为空的话，直接封锁线程
                        } catch (InterruptedException ignored) {
                        	ignored.printStackTrace(); 
                        	return;
                        }
                    }
                    //删除队首的元素，
                    r = (Map) queue.removeFirst();//直接调用remove()从队列中移除第一个元素
                }
                //错误处理
                try {
                	// The flag is cleared in finally, so it is reset also after a thrown exception.
                	isStillRunning = true; 
                	String name = (String)r.get("name"); 
                	Runnable rr = (Runnable)r.get("runnable"); 
                	// A map without a runnable is skipped.
                	if ( rr != null ){
                		// This runs after the synchronized block has ended, so a long task does
                		// not hold up execute or the other workers.
                		rr.run();
                	}
                } catch (RuntimeException e) {
                    // Exceptions and Errors are printed and swallowed, so a failing task never
                    // ends the worker's loop.
                    e.printStackTrace();
                }catch (Exception ee) {
                    ee.printStackTrace();
                } catch (Error ee){
                	ee.printStackTrace(); 
                } finally {
                	isStillRunning = false; 
                }
            }
        }
    }
}
