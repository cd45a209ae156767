/*
 * Runs a background UDP listener on a fixed port that reacts to short text commands: ACTIVE brings
 * the main frame to the front, and CLOSE closes the socket and ends the thread. The socket is
 * bound as the object is built, so construction throws SocketException if the port is busy.
 * setMainFrame must be called before an ACTIVE message arrives.
 */
package cn.com.sellato.main;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * 以UDP方式实现锁定信号接收的逻辑
 */
public class MainUDPThread extends Thread
{
    public static int LOCK_PORT = 51221;
    public static String ACTIVE = "ACTIVE";
    public static String CLOSE = "CLOSE";

    SNMPMainJFrame _mainFrame;

    DatagramSocket server = new DatagramSocket(LOCK_PORT);          //给与UDP服务器绑定的点口号

    //构造器
    public MainUDPThread() throws SocketException
    {
    }

    public void setMainFrame(SNMPMainJFrame mainFrame)
    {
        _mainFrame = mainFrame;
    }

    //开线程，等待接收UDP消息，进行监听
    public void run()                                   //启动线程，开始进行收据接收
    {
        try
        {
            byte[] buffer = new byte[128];
            DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
            while (true)                                //死循环的操作
            {
                //接受网络连接，阻塞时，等待线程
                server.receive(dp);                     //接收数据包
                // Only the received length is decoded, so leftover bytes in the reused buffer are
                // ignored; trim also drops trailing spaces or newlines.
                String rec = new String(buffer, 0, dp.getLength());
                if(rec.trim().equals(ACTIVE))
                {
                    // Setting and at once clearing always-on-top raises the window without leaving
                    // it pinned.
                    _mainFrame.setAlwaysOnTop(true);
                    _mainFrame.setAlwaysOnTop(false);
                }
                else if(rec.trim().equals(CLOSE))
                {
                    server.close();
                    break;                              //超出作用域，自动释放掉线程，线程死掉
                }
            }
        }
        catch (Exception e)
        {
        }
    }
}
