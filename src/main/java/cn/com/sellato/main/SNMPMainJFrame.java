/*
 * Builds and runs the main Swing window of a tool that finds SNMP network devices, lists them in a
 * table, and lets the user read and change one device's settings through tabbed panels. A static
 * block installs a JTattoo Smart theme chosen by the configured customername before any frame is
 * built. The constructor then starts a SocketService, creates the five settings panels, builds the
 * widgets, creates the SnmpModel over the output pane, wires every listener and lays out the
 * frame. runSNMPService shows the window and scans every address expanded from the IP list through
 * SearchIP, and setTableData fills the table with the results. Clicking a row makes that address
 * the model's local IP, which the restart, set-time and MAC actions all use, and loads the
 * device's settings into the panels; dispose sends a close command over UDP and ends the JVM.
 */
package cn.com.sellato.main;

import cn.com.voltronic.util.Constants;
import cn.com.voltronic.util.VolStr;
import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AACheckbox;
import cn.com.sellato.componet.AAJMenu;
import cn.com.sellato.componet.AAJMenuItem;
import cn.com.sellato.componet.AAJTabbedPane;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.componet.AAPanel;
import cn.com.sellato.componet.AATitleBorder;
import cn.com.sellato.componet.I18NBundle;
import cn.com.sellato.componet.I18NListener;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.dialog.MyDialog;
import cn.com.sellato.ip.SearchAfterReset;
import cn.com.sellato.ip.SearchIP;
import cn.com.sellato.udp.SearchAction;
import cn.com.sellato.udp.SocketService;
import cn.com.sellato.udp.UdpClient;
import cn.com.sellato.utilities.Clock;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.SNMPCustomerConfig;
import cn.com.sellato.utilities.SNMPMyConstants;
import cn.com.sellato.view.panel.BaseInfoPanel;
import cn.com.sellato.view.panel.IPSettingPanel;
import cn.com.sellato.view.panel.OnlineUpgradePanel;
import cn.com.sellato.view.panel.SMSPanel;
import cn.com.sellato.view.panel.SystemManagerPanel;
import cn.com.sellato.view.panel.TrapAddressPanel;

import com.jtattoo.plaf.smart.SmartLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.apache.commons.lang.SystemUtils;

/**
 * UPS管理工具软件主界面
 */
public class SNMPMainJFrame extends JFrame implements I18NListener{

	private static final long serialVersionUID = -3674903760261013445L;

	/**
	 * Context menu for the output pane. getMyMenuBar builds it with one item that empties showMsg,
	 * and the mouse listener added to showMsg in initComponents shows it on a right click.
	 */
	private JPopupMenu rightPopup;
	private JMenuItem rightItem;
	
	private static Log logger = new Log();
	/**
	 * 当前类的对象
	 */
	private static SNMPMainJFrame _snmpMain;
	/**
	 * SNMP管理工具的MODE
	 */
	public SnmpModel _snmpModel;
	/**
	 * 存储IP设置对话框输入的IP段
	 */
	public static String _ipString;
	/**
	 * 系统时间
	 */
	public Clock clock = null;
	/**
	 * 判断是否正在升级
	 */
	public static boolean IS_UPGRADING = false;
	/**
	 * 重启按钮
	 */
	private JButton restart_bt;
	/**
	 * 设置系统时间标签
	 */
	private JLabel setTime_label;
	/**
	 * 显示系统时间
	 */
	private JLabel setTime_value;
	/**
	 * 使用系统时间按钮
	 */
	private JButton setTime_bt;

	/**
	 * 扫描指定IP段
	 */
	public static JButton bt_scanSnmp;
	
	/**
	 * 是否应用组播的按钮
	 */
	public static JButton applyMulticast;

	/**
	 * 是否允许组播的选择框
	 */
	private JCheckBox Multicast;

	/**
	 * 添加IP按钮
	 */
	public static JButton addIP_bt;
	
	/**
	 * 删除IP按钮
	 */
	public static JButton delIP_bt;
	/**
	 * MAC地址提交按钮
	 */
	private JButton submitmac_bt;

	/**
	 * Logo label. initComponents gives it an icon for only two customername values; for any other
	 * value it stays empty but still holds its slot in the left panel's layout.
	 */
	private JLabel picture;
	
	/**
	 * 是否允许重启的选择框
	 */
	private JCheckBox allowrestart_ch;

	/**
	 * 是否修改机器MAC地址
	 */
	private JCheckBox changeMac;

	/**
	 * 标签，SNMP状态
	 */
	private JLabel statusLabelC;

	/**
	 * SNMP状态值
	 */
	private JLabel statusLabelV;
	
	/**
	 * 存储IP列表信息
	 */
	private static JList ipList;
	/**
	 * Left panel, laid out in showLayout: the device table, the status, set-time and multicast
	 * rows, a separator, the IP-range list with its three buttons, and the logo.
	 */
	private AAPanel jPanel1;
	/**
	 * Right panel, laid out in showLayout: the tabbed settings panels above the output window.
	 */
	private AAPanel jPanel2;
	/**
	 * Output window panel under a titled border; it wraps jScrollPane3, which holds showMsg.
	 */
	private AAPanel jPanel7;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JSeparator jSeparator2;
	
	/**
	 * Tabs in a fixed order: base info, IP setting, online upgrade, system manager and trap
	 * address are added in initComponents, then SMS in processComponents. The show methods select
	 * tabs by these indexes, so adding or reordering tabs means changing those indexes too.
	 */
	private AAJTabbedPane jTabbedPane1;
	/**
	 * Device table with one row per entry in tableData. Row order must match ipStrList, because
	 * the click handler looks up the device address by row index.
	 */
	public static JTable jTable1;
	/**
	 * Read-only output pane. Messages reach it through ShowMsgPane.showMsg, the popup's clear item
	 * empties it, and the SnmpModel is given it in the constructor.
	 */
	public JTextPane showMsg;
	/**
	 * Settings read from the last clicked device whose multicast flag was "0"; ipInfohavechange
	 * compares new input against this snapshot.
	 */
	public IpInfo oldIpInfo;
	/**
	 * Settings read from the last clicked device whose multicast flag was "1"; ipInfohavechange
	 * uses it instead of oldIpInfo when ismulticast is "1".
	 */
	public SNMPInfo oldIpInfo2;
	
	/**
	 * Multicast flag of the last clicked device, copied from the SNMPInfo that _snmpModel.init
	 * returns. ipInfohavechange branches on "0" or "1"; it stays null until a row is clicked.
	 */
	public String ismulticast;
	
	/**
	 * Model behind the IP list box. It is filled from _snmpModel.getIPList() after start-up, add
	 * and delete, and getAllIPList reads it to build scan targets.
	 */
	private DefaultListModel ipListModel;
	/**
	 * Table model over the shared tableData and tableTitle vectors, with every cell read-only;
	 * refreshTableTitle reloads it after each data change.
	 */
	private DefaultTableModel ipTableModel;

	public String ismulticastp;
	/**
	 * Device addresses in table row order. setTableData fills it alongside tableData, the click
	 * handler indexes it by row, and dispose passes it to initSnmpStatus.
	 */
	public List<String> ipStrList;
	
	public boolean Multicastval = true;

	/**
	 * Row data shared with ipTableModel: each inner Vector holds the IP address and then the MAC
	 * address of one device.
	 */
	private Vector<Vector<String>> tableData = new Vector<Vector<String>>();
	/**
	 * Column headers. The constructor fills four localized titles before initComponents builds the
	 * model; refreshTableTitle later replaces them with the IP and MAC titles.
	 */
	private Vector<String> tableTitle = new Vector<String>();
	
	/**
	 * SMS tab, built in processComponents once _snmpModel exists because its constructor takes the
	 * model.
	 */
	private SMSPanel smsPanel;
	
	public static boolean isNewSnmp = false;
	
	static {
		// Runs once when the class loads, before any frame or component exists, so every widget is
		// created under the chosen theme. Any exception is only printed, and Swing keeps its
		// default look and feel.
		try{
			// Theme keys for the JTattoo Smart look and feel; each colour value is written as
			// three space-separated numbers for red, green and blue.
			Properties props = new Properties();
			
			// Each branch gives a full colour set for one customername value, and any other value
			// falls through to the last branch. The same string comparison recurs in
			// initComponents and getMyMenuBar for logos, fonts and foreground colours.
			if(Config.getString("customername").equals("NEXTVisionPro")){
				
				props.put("frameColor", "165 203 9");
				props.put("gridColor", "165 203 9");
				props.put("tooltipBackgroundColor", "240 250 190");
				props.put("logoString", "");
				props.put("selectionBackgroundColor", "215 250 90");
				props.put("menuSelectionBackgroundColor", "215 250 90");
				props.put("menuBackgroundColor", "236 254 207");
				props.put("menuColorLight", "215 250 90");
				props.put("menuColorDark", "236 254 207");
				props.put("controlColor", "240 250 190");
				props.put("controlColorLight", "240 250 190");
				props.put("controlColorDark", "215 250 90");
				props.put("buttonColor", "218 230 254");
				props.put("buttonColorLight", "255 255 255");
				props.put("buttonColorDark", "244 242 232");
				props.put("rolloverColor", "240 250 190");
				props.put("rolloverColorLight", "240 250 190");
				props.put("rolloverColorDark", "215 250 90");
				props.put("windowTitleForegroundColor", "0 0 0");
				props.put("windowTitleBackgroundColor", "165 203 9");
				props.put("windowTitleColorLight", "240 250 190");
				props.put("windowTitleColorDark", "165 203 9");
				props.put("windowBorderColor", "240 250 190");
				props.put("backgroundColor", "236 254 207");
				props.put("backgroundColorLight", "236 254 207");
				props.put("backgroundColorDark", "215 250 90");
			}else if(Config.getString("customername").equals("Legrand")){
				
				// This branch is the only one that also sets fonts and foreground colours;
				// initComponents and getMyMenuBar apply matching grey and blue foregrounds and a
				// lighter menu font for the same customername.
				props.put("frameColor", "151 151 151");
				props.put("gridColor", "151 151 151");
				props.put("tooltipBackgroundColor", "218 254 230");
				props.put("selectionBackgroundColor", "255 255 255");
				props.put("menuSelectionBackgroundColor", "151 151 151");
				props.put("menuBackgroundColor", "255 255 255");
				props.put("menuColorLight", "255 255 255");
				props.put("menuColorDark", "255 255 255");
				props.put("logoString", "");
				props.put("controlColor", "218 254 230");
				props.put("controlColorLight", "218 254 230");
				props.put("controlColorDark", "180 240 197");
				props.put("buttonColor", "218 230 254");
				props.put("buttonColorLight", "255 255 255");
				props.put("buttonColorDark", "255 255 255");
				props.put("rolloverColor", "255 255 255");
				props.put("rolloverColorLight", "255 255 255");
				props.put("rolloverColorDark", "255 255 255");
				props.put("windowTitleForegroundColor", "255 255 255");
				props.put("windowTitleBackgroundColor", "0 118 204");
				props.put("windowTitleColorLight", "0 118 204");
				props.put("windowTitleColorDark", "0 118 204");
				props.put("windowBorderColor", "255 255 255");
				
				// The font value gives name, style and size as one space-separated string, and it
				// applies to every control except menus.
				props.put("controlTextFont", "Roboto bold 13");   			 // All controls beside menues
			    props.put("disabledForegroundColor", "140 140 140"); 
				props.put("inputForegroundColor", "140 140 140"); 
				props.put("selectionForegroundColor", "0 118 204"); 
				props.put("focusColor", "0 118 204"); 
				props.put("buttonForegroundColor", "0 118 204"); 
				props.put("controlDarkShadowColor", "151 151 151"); 
				props.put("menuForegroundColor", "140 140 140");
				props.put("foregroundColor", "0 118 204");
				props.put("disabledBackgroundColor", "236 245 253");
				props.put("backgroundColor", "255 255 255");
				props.put("backgroundColorLight", "255 255 255");
				props.put("backgroundColorDark", "255 255 255");
			}
			else if(Config.getString("customername").equals("Schneider")){
			
				props.put("frameColor", "0 172 134");
				props.put("gridColor", "0 172 134");
				props.put("tooltipBackgroundColor", "0 172 134");
				props.put("selectionBackgroundColor", "180 240 197");
				props.put("menuSelectionBackgroundColor", "180 240 197");
				props.put("menuBackgroundColor", "0 172 134");
				props.put("menuColorLight", "0 199 153");
				props.put("menuColorDark", "0 140 107");
				props.put("logoString", "");
				props.put("controlColor", "218 254 230");
				props.put("controlColorLight", "218 254 230");
				props.put("controlColorDark", "180 240 197");
				props.put("buttonColor", "218 230 254");
				props.put("buttonColorLight", "255 255 255");
				props.put("buttonColorDark", "244 242 232");
				props.put("rolloverColor", "218 254 230");
				props.put("rolloverColorLight", "218 254 230");
				props.put("rolloverColorDark", "180 240 197");
				props.put("windowTitleForegroundColor", "0 0 0");
				props.put("windowTitleBackgroundColor", "0 172 134");
				props.put("windowTitleColorLight", "0 199 153");
				props.put("windowTitleColorDark", "0 140 107");
				props.put("windowBorderColor", "0 172 134");
				props.put("backgroundColor", "0 172 134");
				props.put("backgroundColorLight", "0 199 153");
				props.put("backgroundColorDark", "0 140 107");
			}
			else{
				props.put("frameColor", "93 167 222");
				props.put("gridColor", "93 167 222");
				props.put("tooltipBackgroundColor", "218 254 230");
				props.put("selectionBackgroundColor", "180 240 197");
				props.put("menuSelectionBackgroundColor", "180 240 197");
				props.put("menuBackgroundColor", "205 231 246");
				props.put("menuColorLight", "203 231 249");
				props.put("menuColorDark", "205 231 246");
				props.put("logoString", "");
				props.put("controlColor", "218 254 230");
				props.put("controlColorLight", "218 254 230");
				props.put("controlColorDark", "180 240 197");
				props.put("buttonColor", "218 230 254");
				props.put("buttonColorLight", "255 255 255");
				props.put("buttonColorDark", "244 242 232");
				props.put("rolloverColor", "218 254 230");
				props.put("rolloverColorLight", "218 254 230");
				props.put("rolloverColorDark", "180 240 197");
				props.put("windowTitleForegroundColor", "0 0 0");
				props.put("windowTitleBackgroundColor", "93 167 222");
				props.put("windowTitleColorLight", "218 254 230");
				props.put("windowTitleColorDark", "93 167 222");
				props.put("windowBorderColor", "218 254 230");
				props.put("backgroundColor", "205 231 246");
				props.put("backgroundColorLight", "205 231 246");
				props.put("backgroundColorDark", "180 240 197");
			}

			
			// The theme properties are registered first, and the look and feel is then installed
			// by class name so it starts with these properties.
			SmartLookAndFeel.setCurrentTheme(props);
			
			UIManager.setLookAndFeel("com.jtattoo.plaf.smart.SmartLookAndFeel");
			
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}

	/**
	 * 静态方法，返回该类的对象
	 * @return 该类的对象
	 */
	public synchronized static SNMPMainJFrame getInstanse(){
		// Creates the frame on the first call and returns the same object later; synchronized so
		// two threads making the first call together build only one. main builds its frame with
		// the constructor and does not call this method.
		if (_snmpMain == null)
			_snmpMain = new SNMPMainJFrame();
		return _snmpMain;
	}
	
	/**
	 * Order matters here. Properties load first, the five panels are built before initComponents
	 * adds them as tabs, the model is created after initComponents because it takes showMsg, and
	 * processComponents runs after the model because it reads the model's IP list. Each panel's
	 * own processComponents runs last, once all the frame's fields are set.
	 */
	public SNMPMainJFrame(){
		
		PropertiesUtils.initProperties();
		
		baseInfo = new BaseInfoPanel(this);
		
		ipSetting = new IPSettingPanel(this);
		
		onlineUpgrade = new OnlineUpgradePanel(this);
		
		systemManager = new SystemManagerPanel(this);
		
		trapAddress = new TrapAddressPanel(this);
		
		// Starts a SocketService as soon as construction begins, before any widget exists; nothing
		// in this class stops it except the System.exit in dispose.
		SocketService socket =new SocketService();
		socket.start();
	
		//记录搜索到的IP列表
		this.ipStrList = new ArrayList<String>();
		
		//the title of tableTitle						
		tableTitle.add(bd.getString("label.ipaddress"));
		tableTitle.add(bd.getString("label.ipname"));
		tableTitle.add(bd.getString("label.address"));
		tableTitle.add(bd.getString("label.description"));
		
		initComponents();
		
		_snmpModel = new SnmpModel(this, showMsg);
		
		processComponents();
		
		baseInfo.processComponents();
		
		ipSetting.processComponents();
		
		onlineUpgrade.processComponents();
		
		systemManager.processComponents();
		
		trapAddress.processComponents();
		
	}
	
	/**
	 * 添加菜单Bar
	 */
	public JMenuBar getMyMenuBar() {
		// 添加菜单
		JMenuBar jmb = new JMenuBar();
		// Four top-level menus, added to the bar left to right as system, configure, language and
		// help.
		AAJMenu jm1 = new AAJMenu("label.system");		
		AAJMenu jm2 = new AAJMenu("label.configure");
		AAJMenu jm3 = new AAJMenu("label.language");
		AAJMenu jm4 = new AAJMenu("label.help");		
		jmb.add(jm1); 
		jmb.add(jm2); 
		jmb.add(jm3); 
		jmb.add(jm4); 
		
		// One font shared by the six configure items; it is applied only for one customername
		// value and the other values keep the theme's menu font.
		Font f=Font.decode("Roboto reg 13");

		// Exit calls close, which calls the overridden dispose, so this item ends the whole
		// process, not just the window.
		JMenuItem outSystem = new AAJMenuItem();
		outSystem.setText("label.exit");
		outSystem.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){close();}});		
		jm1.add(outSystem);		
			
		// Each configure item only switches tabs. The index each show method selects must follow
		// the tab order built in initComponents and processComponents.
		JMenuItem baseinfo = new AAJMenuItem();
		baseinfo.setText("label.baseinfo");
		if(Config.getString("customername").equals("Legrand")){
			baseinfo.setFont(f);
		}
		baseinfo.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){showBaseInfo();}});
		
		JMenuItem ipset = new AAJMenuItem();
		ipset.setText("label.ipsetting");
		if(Config.getString("customername").equals("Legrand")){
			ipset.setFont(f);
		}
		ipset.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){showIPSetting();}});
		
		JMenuItem online = new AAJMenuItem();
		online.setText("label.onlineupgrade");
		if(Config.getString("customername").equals("Legrand")){
			online.setFont(f);
		}
		online.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){showOnlineUp();}});
		
		// This item and its tab use a fixed English title instead of a label key.
		JMenuItem password = new AAJMenuItem();
		password.setText("System manager");
		if(Config.getString("customername").equals("Legrand")){
			password.setFont(f);
		}
		password.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){showPassword();}});
		
		JMenuItem trapAddress = new AAJMenuItem();
		trapAddress.setText("label.trapaddress");
		if(Config.getString("customername").equals("Legrand")){
			trapAddress.setFont(f);
		}
		trapAddress.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){showTrapAddress();}});
		
		JMenuItem sms = new AAJMenuItem();
		sms.setText("label.sms");
		if(Config.getString("customername").equals("Legrand")){
			sms.setFont(f);
		}
		sms.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){showSmsPanel();}});
		
		jm2.add(baseinfo);
		jm2.add(ipset);
		jm2.add(online);
		jm2.add(password);
		jm2.add(trapAddress);
		jm2.add(sms);
		
		// Each language item switches the bundle and then rebuilds the table headers, because
		// tableTitle holds strings fetched earlier and does not follow a locale change on its own.
		JMenuItem chinese = new AAJMenuItem("label.chinese");
		chinese.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){I18NBundle.changeCN();refreshTableTitle();}});//变换语言功能
		
		JMenuItem chineseTW = new AAJMenuItem("label.chineseTW");
		chineseTW.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){I18NBundle.changeTW();refreshTableTitle();}});//变换语言功能
		
		JMenuItem english = new AAJMenuItem("label.english");
		english.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){I18NBundle.changeUS();refreshTableTitle();}});//变换语言功能
		
		JMenuItem french = new AAJMenuItem("label.french");
		french.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){I18NBundle.changeFR();refreshTableTitle();}});//变换语言功能
		
		JMenuItem german = new AAJMenuItem("label.german");
		german.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){I18NBundle.changeDE();refreshTableTitle();}});//变换语言功能
		
		JMenuItem italian = new AAJMenuItem("label.italian");
		italian.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){I18NBundle.changeIT();refreshTableTitle();}});//变换语言功能
		
		JMenuItem polish = new AAJMenuItem("label.polish");
		polish.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){I18NBundle.changePL();refreshTableTitle();}});//变换语言功能
		
		JMenuItem portuguese = new AAJMenuItem("label.portuguese");
		portuguese.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){I18NBundle.changePT();refreshTableTitle();}});//变换语言功能
		
		JMenuItem russian = new AAJMenuItem("label.russian");
		russian.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){I18NBundle.changeRUS();refreshTableTitle();}});//变换语言功能
		
		JMenuItem spanish = new AAJMenuItem("label.spanish");
		spanish.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){I18NBundle.changeSP();refreshTableTitle();}});//变换语言功能
		
		JMenuItem ukrainian = new AAJMenuItem("label.ukrainian");
		ukrainian.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){I18NBundle.changeUKR();refreshTableTitle();}});//变换语言功能
		
		JMenuItem turkish = new AAJMenuItem("label.turkish");
		turkish.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){I18NBundle.changeTUR();refreshTableTitle();}});//变换语言功能

		
		jm3.add(english);
		jm3.add(french);
		jm3.add(german);
		jm3.add(italian);
		jm3.add(polish);
		jm3.add(portuguese);
		jm3.add(russian);
		jm3.add(spanish);
		jm3.add(ukrainian);
		jm3.add(turkish);
		jm3.add(chinese);
		jm3.add(chineseTW);
		
		JMenuItem about = new AAJMenuItem("label.about");
		about.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent arg0){showAbout();}});//关于toolsbar
		jm4.add(about);

		// The help PDF path is built from the working directory, so it resolves only when the
		// program starts from its install folder. Each platform flag picks its own opener, and a
		// system matching none of the flags uses the Linux opener.
		JMenuItem systemHelp=new AAJMenuItem("label.systemhelp");
		systemHelp.addActionListener(new ActionListener(){
			 public void actionPerformed(ActionEvent arg0) {
				 if(Constants.IS_OS_WINDOWS)
					 openWindowsFile(System.getProperty("user.dir")+File.separator+"help"+File.separator+"help.pdf");
				 else if(Constants.IS_OS_MAC||Constants.IS_OS_MAC_OSX )
					 openMacFile(System.getProperty("user.dir")+File.separator+"help"+File.separator+"help.pdf");
				 else if(Constants.IS_OS_LINUX)
					 openLinuxFile(System.getProperty("user.dir")+File.separator+"help"+File.separator+"help.pdf");
				 else if(Constants.IS_OS_SOLARIS)
					 openSolarisFile(System.getProperty("user.dir")+File.separator+"help"+File.separator+"help.pdf");
				 else 
					 openLinuxFile(System.getProperty("user.dir")+File.separator+"help"+File.separator+"help.pdf");
			 }
		 });
		jm4.add(systemHelp);
		
		
		
		// 定义右键菜单
		rightPopup = new JPopupMenu();
		// The popup is built here but shown by the mouse listener on showMsg. initComponents calls
		// getMyMenuBar before it returns, so rightPopup exists before any click can reach that
		// listener.
		rightItem = new JMenuItem("clear");
		rightPopup.add(rightItem);
		rightItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showMsg.setText("");
			}
		});
		
		return jmb;
	}

	/**
	 * Replaces the headers with two localized titles and hands the shared data vector back to the
	 * model. setDataVector rebuilds the columns and rows together, so headers and data always
	 * change as one. Every language switch and every setTableData call runs through here.
	 */
	public void refreshTableTitle(){
		tableTitle.clear();
		tableTitle.add(bd.getString("label.ipaddress"));
		tableTitle.add(bd.getString("label.macaddress"));
		ipTableModel.setDataVector(tableData, tableTitle);
		jTable1.setModel(ipTableModel);
	}
	
	/**
	 * 对数据列表的数据进行初始化
	 * @param lists 存有IP地址、MAC地址的列表
	 */
	public void setTableData(List<SNMPInfo> lists){
		tableData.clear();
		ipStrList.clear();
		for(SNMPInfo info : lists){
			Vector<String> item = new Vector<String>();
			item.add(info.getIpAddress());
			item.add(info.getMacAddress());
			tableData.add(item);
			ipStrList.add(info.getIpAddress());
		}
		refreshTableTitle();
	}
	
	/**
	 * The five panels are created in the constructor before initComponents adds them as tabs. The
	 * table click handler writes straight into their public fields, and setEnabledAll and
	 * clearValue call each of them.
	 */
	public BaseInfoPanel baseInfo;
	public IPSettingPanel ipSetting;
	public OnlineUpgradePanel onlineUpgrade;
	public SystemManagerPanel systemManager;
	public TrapAddressPanel trapAddress;
	
	/**
	 * 显示关于窗口
	 */
	public void showAbout(){
		MyDialog.showAboutDialog(this);
	}
	
	/**
	 * 显示基本信息面板
	 *
	 */
	public void showBaseInfo(){
		// Index 0 is the base-info tab, the first one initComponents adds.
		jTabbedPane1.setSelectedIndex(0);
	}
	
	/**
	 * 显示IP配置管理面板
	 *
	 */
	public void showIPSetting(){
		jTabbedPane1.setSelectedIndex(1);
	}
	
	/**
	 * 显示在线升级信息管理面板
	 */
	public void showOnlineUp(){
		jTabbedPane1.setSelectedIndex(2);
	}
	
	/**
	 * Selects index 3, the tab added under the fixed title System manager.
	 */
	public void showPassword(){
		jTabbedPane1.setSelectedIndex(3);
	}

	/**
	 * 显示Trap地址管理面板
	 *
	 */
	public void showTrapAddress(){
		jTabbedPane1.setSelectedIndex(4);
	}
	
	/**
	 * Index 5 is the SMS tab, which exists only after processComponents adds it.
	 */
	public void showSmsPanel(){
		jTabbedPane1.setSelectedIndex(5);
	}
	
	
	/**
	 * 关闭SNMP管理工具
	 */
	public void close(){
		// Because dispose is overridden below, this ends the process instead of only closing the
		// window.
		dispose();
	}

	/**
	 * Both the Exit menu item and the window close button come here, because the close operation
	 * is DISPOSE_ON_CLOSE and close() calls dispose(); the program ends here.
	 */
	public void dispose(){
		// Steps in order: reset the model's status for every listed address, tell the local UDP
		// listener the program is closing, stop the clock, release the window, and exit the JVM.
		// The model call uses ipStrList, so it covers every device shown in the table at that
		// moment.
		_snmpModel.initSnmpStatus(ipStrList);
		
		sendUdp(MainUDPThread.CLOSE);
			
		if(clock != null){
			clock.setGo(false);
		}
		super.dispose();
		// System.exit ends every thread, including the SocketService, Clock and MainUDPThread
		// threads started earlier.
		System.exit(0);
	}
	//发送UDP指令
	public static void sendUdp(String cmd){
		// Builds a UdpClient for the loopback address, sets its port from MainUDPThread.LOCK_PORT,
		// sends the command and disconnects. Every exception is swallowed, so dispose and the
		// start-up fallback in runSNMPService continue whether or not the send worked.
		try {
			UdpClient udp = new UdpClient("127.0.0.1",2000);
			udp.setPort(MainUDPThread.LOCK_PORT+"");
			udp.send(cmd);
			udp.disconnect();
		} catch (Exception e) 
		{}
	}
	
	
	/**
	 * Reached only from the help item on Windows, so the branch taken is the one that asks the
	 * Windows shell to open the file with its default handler; the else branch runs the path as a
	 * program. Exceptions are printed and the help simply does not open.
	 */
	private void openWindowsFile(String url){  
		try {  
			File file1=new File(url);
			if(!file1.exists()&&file1.isDirectory()){
				file1.mkdirs();
			}
			if(Constants.IS_OS_WINDOWS){  
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + file1);  
			}else {  
				Runtime.getRuntime().exec(file1.getAbsolutePath());  
			}  
		} catch (Exception ex) {  
			ex.printStackTrace();  
			
		}
	}

	/**
	 * Starts two separate processes, one that changes the file's mode and one that opens a PDF
	 * viewer with the path. exec returns without waiting, and a viewer that is not installed makes
	 * exec throw, which is only printed.
	 */
	private void openLinuxFile(String url){  
		try {  
			Runtime.getRuntime().exec("chmod 777 " +url);
			Runtime.getRuntime().exec("evince " +url);
		} catch (Exception ex) {  
			ex.printStackTrace();  
		}
	}

	/**
	 * Same two steps as the Linux opener, with a different viewer command.
	 */
	private void openSolarisFile(String url){  
		try {  
			Runtime.getRuntime().exec("chmod 777 " +url);
			Runtime.getRuntime().exec("gpdf " +url);
		} catch (Exception ex) {  
			ex.printStackTrace();  
		}
	}
	/**
	 * Same two steps, with the system open command opening the file in its default application.
	 */
	private void openMacFile(String url){  
		try {  
			Runtime.getRuntime().exec("chmod 777 " +url);
			Runtime.getRuntime().exec("open " +url);
			
		} catch (Exception ex) {  
			ex.printStackTrace();  
		}
	}

	
	/**
	 * 获取本机名
	 *@return 返回主机名
	 */
	public String getLocalHostName(){
	    // Returns an empty string when the local host cannot be resolved; getAllLocalHostIP treats
	    // that as no name and returns an empty array.
	    String hostName;
	    try {
	            InetAddress addr = InetAddress.getLocalHost();
	            hostName = addr.getHostName();
	    } catch (Exception ex) {
	            hostName = "";
	    }
	    return hostName;
	}

	/**
	 * 返回本机所有IP(可能存在多个网卡)
	 *@return 返回本机所有IP
	 */
	public String[] getAllLocalHostIP(){
	    // Gathers addresses in two passes, both only when the host name is non-empty: first every
	    // address the name resolves to, then on non-Windows systems every address on the filtered
	    // network interfaces. The same address can appear once from each pass. Any exception is
	    // logged and null is returned instead of an array.
	    try{
	    	List<String> lists = new ArrayList<String>();
	        String hostName = getLocalHostName();
	        if(hostName.length()>0)
	    	{
	            InetAddress[] addrs = InetAddress.getAllByName(hostName);
	            if (addrs.length > 0){
	                    for (int i = 0; i < addrs.length; i++){
	                    	// Keeps only text forms with a dot after the first character, which
	                    	// drops IPv6 text forms that use colons instead.
	                    	if(!"".equals(addrs[i].getHostAddress()) && addrs[i].getHostAddress().lastIndexOf(".") > 0)
	                    		lists.add(addrs[i].getHostAddress());
	                    }
	            }

	        String ip=""; //本机IP地址
	        if(!isWindowsOS()){
	        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                String name = intf.getName();
                // Interfaces whose name contains the excluded text, and the one named lo, are
                // skipped entirely.
                if (!name.contains("docker") && !name.equals("lo")) {
                        	 Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                             while (enumIpAddr.hasMoreElements())  
                             {  
                                 InetAddress inetAddress = enumIpAddr.nextElement();  
                                 if (!inetAddress.isLoopbackAddress()) {  
                                	String ipaddress = inetAddress.getHostAddress();  
                                 // The text filter drops forms containing "::", "0:0:" or "fe80",
                                 // which removes IPv6 and link-local forms. Each kept address is
                                 // added to the list and logged.
                                 if(!ipaddress.contains("::")&&!ipaddress.contains("0:0:")&&!ipaddress.contains("fe80")){  
                                         ip=ipaddress;  
                                         lists.add(ip);
                                         logger.info("-------------------linux ipaddress:"+ip);  
                                 }  
                                }
                             }
                }
            }
	        }
	        }

	        // Copies the list into an array in collection order, resolved-name addresses first.
	        String[] ret=new String[lists.size()];
	        for(int i=0;i<lists.size();i++){
	        	ret[i] = lists.get(i);
	        }
	        return ret;
	    }
	    catch (Exception ex) {
	    	logger.error(ex);
	        return null;
	    }
	}
	
	public boolean checkIP(String value){
		return value
		.matches("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
				"((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
				"((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
				"((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
	}
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		// frame，界面相关的对象进行初始化
		
		jPanel1 = new AAPanel();
		// Every widget is created first and then configured, since some setup steps, such as the
		// Legrand-style colouring block and the table model, touch several of them at once.
		jScrollPane1 = new JScrollPane();
		jTable1 = new JTable();
		// Columns cannot be dragged, so the IP address stays the first visible column and the MAC
		// address the second.
		jTable1.getTableHeader().setReorderingAllowed(false);
		allowrestart_ch = new AACheckbox();
		restart_bt = new AAButton();
		setTime_label = new AALabel();
		setTime_value = new JLabel();
		setTime_bt = new AAButton();
		jScrollPane2 = new JScrollPane();
		ipList = new JList<Object>();
		bt_scanSnmp = new AAButton();
		addIP_bt = new AAButton();
		delIP_bt = new AAButton();
		jSeparator2 = new JSeparator();
		applyMulticast = new AAButton();
		Multicast = new AACheckbox();
		jPanel2 = new AAPanel();
		jPanel7 = new AAPanel();
		jScrollPane3 = new JScrollPane();
		showMsg = new JTextPane();
		// Read-only, so its text changes only through ShowMsgPane messages and the popup's clear
		// item.
		showMsg.setEditable(false);
		jTabbedPane1 = new AAJTabbedPane();
		statusLabelC = new AALabel();
		statusLabelV = new AALabel();
		changeMac = new AACheckbox();
		// The MAC change checkbox and its apply button start disabled; clearValue disables them
		// again after each reset or scan.
		changeMac.setEnabled(false);
		submitmac_bt = new AAButton();
		submitmac_bt.setEnabled(false);
		ipListModel = new DefaultListModel<Object>();
		// Built over the shared tableData and tableTitle vectors, so setDataVector on those same
		// vectors refreshes the view. Every cell refuses editing, so a click only selects a row
		// and triggers the read handler.
		ipTableModel = new DefaultTableModel(tableData, tableTitle) 
		{

			private static final long serialVersionUID = -1703165373402278997L;
		
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		};

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		
		jTable1.setModel(ipTableModel);
		jScrollPane1.setViewportView(jTable1);
		
		jPanel2.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        jScrollPane2.setViewportView(ipList);

        allowrestart_ch.setText("label.allowreset");

        Multicast.setText("label.allowMulticast");

        applyMulticast.setText("label.apply");

        statusLabelC.setText("SNMP status:");

        statusLabelV.setText("---");
        
        restart_bt.setText("label.reset");
        // Restart stays disabled until allowrestart_ch is ticked; clearValue and the restart
        // handler return it to disabled.
        restart_bt.setEnabled(false);

        setTime_label.setText("Use system time:");

        setTime_value.setText("---");
        
        // The clock writes the current time into setTime_value on its own thread; setGo(true)
        // comes before start, and dispose calls setGo(false) to stop it. The set-time action sends
        // whatever text this label shows at the moment of the click.
        clock = new Clock(new Date(), setTime_value);
        
        clock.setGo(true);
        
        clock.start();

		picture = new JLabel();
		
		// Logo images are loaded from a path relative to the working directory for two
		// customername values; a missing file gives an empty icon.
		if(Config.getString("customername").equals("NetGuard Pro")){
			
			String imgpath = "console"+File.separator+"images"+File.separator+"NetGuard-Logo.png";
			ImageIcon icon = new ImageIcon(imgpath);
			picture.setIcon(icon);
	    }
		
		if(Config.getString("customername").equals("Schneider")){
			
			String imgpath = "console"+File.separator+"images"+File.separator+"SE.png";
			ImageIcon icon = new ImageIcon(imgpath);
			picture.setIcon(icon);
	    }
		
		// Only the exact config text "true" ticks the box; any other value leaves it clear.
		// applyMulticast writes the box's state back to the same key.
		if(Config.getString("Multicast").equals("true")){
			Multicast.setSelected(true);
	    }
		else{
			Multicast.setSelected(false);
		}

        setTime_bt.setText("label.apply");
        // Set-time stays disabled until a device is read from the table.
        setTime_bt.setEnabled(false);

        bt_scanSnmp.setText("label.scan");

        addIP_bt.setText("label.add");

        delIP_bt.setText("label.del");
        

        jPanel7.setBorder(new AATitleBorder("label.outputwindow"));

        jScrollPane3.setViewportView(showMsg);
        // Only BUTTON3, normally the right button, opens the clear popup at the click position;
        // other clicks do nothing beyond the default handling.
        showMsg.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				if(e.getButton() == MouseEvent.BUTTON3){
					rightPopup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});

        changeMac.setText("label.change");

        submitmac_bt.setText("label.apply");
        submitmac_bt.setEnabled(false);
		
        // Tab indexes 0–4 come from this order and the SMS tab becomes index 5 later; the show
        // methods depend on these positions.
        jTabbedPane1.myAddTab("label.baseinfo", baseInfo);
        jTabbedPane1.myAddTab("label.ipsetting", ipSetting);
		jTabbedPane1.myAddTab("label.onlineupgrade", onlineUpgrade);
		jTabbedPane1.myAddTab("System manager", systemManager);
		jTabbedPane1.myAddTab("label.trapaddress", trapAddress);

		// Grey text and light-blue backgrounds for one customername value, matching that value's
		// theme in the static block.
		if(Config.getString("customername").equals("Legrand")){
			jTabbedPane1.setForeground(new Color(140, 140, 140));
			statusLabelC.setForeground(new Color(140, 140, 140));
			allowrestart_ch.setForeground(new Color(140, 140, 140));
			setTime_label.setForeground(new Color(140, 140, 140));
			statusLabelV.setForeground(new Color(140, 140, 140));
			setTime_value.setForeground(new Color(140, 140, 140));
			jTable1.setForeground(new Color(140, 140, 140));
			jTable1.setSelectionForeground(new Color(140, 140, 140));
			ipList.setSelectionForeground(new Color(236, 245,253));
			ipList.setBackground(new Color(236, 245,253));
			jScrollPane2.setBackground(new Color(236, 245,253));
			showMsg.setForeground(new Color(140, 140, 140));
			showMsg.setBackground(new Color(236, 245,253));
			jScrollPane3.setBackground(new Color(236, 245,253));
			jPanel1.setBorder(BorderFactory.createLineBorder(new Color(140,140,140)));
			jPanel2.setBorder(BorderFactory.createLineBorder(new Color(140,140,140)));

			// Header text gets a blue colour and a bold 13-point font; the same header object is
			// set back on the table.
			JTableHeader jt=jTable1.getTableHeader();
			jt.setForeground(new Color(0, 118, 204));
			Font f1=new Font("Roboto",Font.BOLD,13);
			jt.setFont(f1);
			jTable1.setTableHeader(jt);
		}
	
		// Building the menu bar also creates the output pane's popup menu.
		setJMenuBar(getMyMenuBar());
		// Closing the window runs dispose(), which then exits the JVM.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/**
	 * 添加组件的监听、时间处理方法
	 */
	private void processComponents(){
		
		//将IP段信息加入到IP列表框中
		String[] ips = _snmpModel.getIPList();
		// Loads the saved IP entries from the model into the list. An entry is either a full
		// address or a shorter prefix, which getAllIPList expands into 254 addresses.
		ipListModel.clear();
		for (int item = 0; item < ips.length; item++){
			ipListModel.addElement(ips[item]);
		}
		ipList.setModel(ipListModel);
		
		// 添加自定义界面
		smsPanel = new SMSPanel(_snmpModel);
		
		jTabbedPane1.myAddTab("label.sms", smsPanel);
	
		// Writes the checkbox state to the Multicast config key only; no device is contacted here.
		applyMulticast.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent arg0) {

				if(Multicast.isSelected()){
				
				  Config.updateProperty("Multicast","true");

				}else{
				
				  Config.updateProperty("Multicast","false");
				}
				}
		});

		addIP_bt.addActionListener(new ActionListener() {
		
			public void actionPerformed(ActionEvent arg0) {
				// _ipString is cleared before the dialog opens, so a value left from an earlier
				// add is not reused when the dialog returns without input.
				_ipString = "";
				
				MyDialog.showInputDialog();

				String str = _ipString;
				
				if (str != null && !"".equals(str.trim()))
				{ 

					// Accepts a range prefix or a full address as VolStr judges them; anything
					// else only shows message8.
					if (VolStr.isIPSect(str)||VolStr.isIP(str))
					{
						int res = MyDialog.showConfirmDialog("label.message7");
						
						// 0 is the confirm answer. The list is reloaded from the model even when
						// the user declines or addIP throws, so it always shows the model's
						// current entries.
						if (res == 0)
						{
							try {
								_snmpModel.addIP(str);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						String[] ips = _snmpModel.getIPList();
						ipListModel.clear();

						for (int item = 0; item < ips.length; item++)
							ipListModel.addElement(ips[item]);
					
						ipList.setModel(ipListModel);
					}
					else
					{
						MyDialog.showMessageDialog("label.message8", "");
					}
				}
			}
		});

		delIP_bt.addActionListener(new ActionListener() {
		
			public void actionPerformed(ActionEvent arg0) {

				// Nothing happens without a selection; the list mouse listener can enable delete
				// even when a click selects nothing.
				if (ipList.getSelectedValue() != null)
				{
					
					int res = MyDialog.showConfirmDialog("label.message7");
					if (res == 0)
					{
						
						String str = ipList.getSelectedValue().toString().trim();
						
						// Any entry containing '*' loses its last two characters before delIP.
						// Example: "192.168.1.*" becomes "192.168.1".
						if(str.indexOf("*")>=0)
						{
							str = str.substring(0, str.length() - 2);
						}
						
						try {
							_snmpModel.delIP(str);
						} catch (Exception e) {
							e.printStackTrace();
						}
						String[] ips = _snmpModel.getIPList();
						ipListModel.clear();

						for (int item = 0; item < ips.length; item++){
							ipListModel.addElement(ips[item]);
						}
						ipList.setModel(ipListModel);
						// Delete is disabled again until the next click on the list, since the
						// selection may now point at a different entry.
						delIP_bt.setEnabled(false);
				}
				}
			}
		});

		
		// Any click on an enabled list, even on empty space, enables delete; the delete handler
		// checks for a selection before acting.
		ipList.addMouseListener(new MouseAdapter(){public void mouseClicked(MouseEvent evt){if(ipList.isEnabled()){delIP_bt.setEnabled(true);}}});
		
		// 扫描所有list中的SNMP
		bt_scanSnmp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// Rescans every address expanded from the current list; autoRun clears and locks
				// the frame first.
				autoRun(getAllIPList());
			}
		});
		
		// Ticking the box is the only way to enable restart, and unticking disables it again.
		allowrestart_ch.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent arg0){if(allowrestart_ch.isSelected()){restart_bt.setEnabled(true);}else{restart_bt.setEnabled(false);}}});
		
		restart_bt.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {				
				// Targets the model's local IP, which is the address of the last clicked table
				// row.
				int result = MyDialog.showConfirmDialog("label.confirmreset@ " + _snmpModel.getLocalIP());
				if(result==0){
					try {
						// On a successful reset the panels are cleared, the address is removed
						// through the model, and SearchAfterReset is started to look for devices
						// again. Controls are locked only when ipStrList is already empty.
						if(_snmpModel.reset(_snmpModel.getLocalIP())){
							clearValue();
							_snmpModel.removeTableip(_snmpModel.getLocalIP());
							if(ipStrList.size()<1){
								setEnabledAll(false);
							}
							
							SearchAfterReset searchafterreset = new SearchAfterReset(_snmpModel);
							
							searchafterreset.start();
							
						}
					
						// The checkbox and button return to their locked state whether or not the
						// reset succeeded; an IOException skips these lines and only shows
						// message11.
						restart_bt.setEnabled(false);
						allowrestart_ch.setSelected(false);
						allowrestart_ch.setEnabled(true);
					} catch (IOException e) {
						logger.info("------reset catch");
						
						ShowMsgPane.showMsg(showMsg, "label.message11", true);
					}
				}
			}
		});
		
		setTime_bt.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {	
				
				int result = MyDialog.showConfirmDialog("Are you sure use the system time?");
				
				if(result==0){	
				try {					
					// Sends the text the clock label shows at the moment of the click; a false
					// result shows no message.
					String time=setTime_value.getText().trim();
					
					if(_snmpModel.setUseSystemTime(_snmpModel.getLocalIP(), time)){
						
						ShowMsgPane.showMsg(showMsg, "label.OperationSuccess", true);
					}
					
										
				} catch (IOException e) {
					ShowMsgPane.showMsg(showMsg, "label.message11", true);
				}
				}
			}
		});
		
		// The checkbox enables or disables the MAC field on the IP-setting panel together with the
		// MAC apply button.
		changeMac.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent arg0) {if(changeMac.isSelected()){ipSetting.macaddress_tf.setEnabled(true);submitmac_bt.setEnabled(true);}else{ipSetting.macaddress_tf.setEnabled(false);submitmac_bt.setEnabled(false);}}});
		
		submitmac_bt.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {				
				int result = MyDialog.showConfirmDialog("label.message7@ " + _snmpModel.getLocalIP());
				if(result==0){
					try{
						String newMacAddress = ipSetting.macaddress_tf.getText().trim();
						// On success the new MAC is copied into base info, then the device is
						// reset and, if that succeeds, a SearchIP over every list address starts
						// with its third flag true and the model's current tableList already added
						// to its results.
						if(_snmpModel.changeMac(newMacAddress, _snmpModel.getLocalIP())){
		                    
		                    baseInfo.base_Mac.setText(ipSetting.macaddress_tf.getText().trim());
							
		                    ShowMsgPane.showMsg(showMsg, "label.success", true);
		                    
		                    if (_snmpModel.reset(_snmpModel.getLocalIP())){
								clearValue();
								_snmpModel.removeTableip(_snmpModel.getLocalIP());

								setEnabledAll(false);
								
								SearchIP search = new SearchIP(getAllIPList(),_snmpModel, true);
								search.getSnmpList().addAll(_snmpModel.tableList);
								search.start();
							}
						}
					} catch (IOException e) {
						ShowMsgPane.showMsg(showMsg, "label.message11", true);
					}
				}
				// The MAC field, checkbox and button are locked again whatever the outcome,
				// including a declined confirm or an IOException.
				ipSetting.macaddress_tf.setEnabled(false);
				changeMac.setSelected(false);
				submitmac_bt.setEnabled(false);
			}
		});
		
		jTable1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {

				// Clicks are ignored while an upgrade runs, so the model's local IP cannot change
				// mid-upgrade.
				if (IS_UPGRADING)
					return;

				int index = jTable1.rowAtPoint(evt.getPoint());
				
				// rowAtPoint returns -1 when the click falls below the last row, which reads no
				// card; ipStrList must stay in the same order as the table rows, which
				// setTableData keeps by filling both in one loop.
				if (index < 0)
					return;
				String itemString = ipStrList.get(index);
			
				// Every click, single or double, makes this row's address the model's local IP,
				// which the restart, set-time and MAC actions use.
				_snmpModel.setLocalIP(itemString);
				
				// Swing delivers a click with count 1 before the one with count 2, so a
				// double-click reads the device through the branch below and then opens its web
				// page. The scheme is https for one customername value and http for every other.
				if (evt.getClickCount() == 2) {
					
					ShowMsgPane.showMsg(showMsg, "Open web server page.", true);
					String url = "http://"+itemString+"/";
				
					if(SNMPCustomerConfig.getString("customername").equals("ABB")){
						url = "https://"+itemString+"/";
					}
					
					logger.info("------url----"+url);
					
					openURL(url);

				} else if (evt.getClickCount() == 1) {

					try {

						IpInfo info = null;

						// init returns the device's multicast flag; "0" and "1" select the two
						// read paths, and any other value only updates ismulticast.
						SNMPInfo info2 = _snmpModel.init(itemString);
						
						ismulticast =info2.getMulticast();
						
						System.out.println("=====组播状态=====:"+info2.getMulticast());
						
						if("0".equals(info2.getMulticast())){
							
							// The table is disabled while the device is being read, so a second
							// click cannot start another read; the catch below enables it again.
							jTable1.setEnabled(false);
			
							SearchAction action = new SearchAction(itemString);
							
							// A status of "1" selects initOne and anything else initTwo; both
							// return an IpInfo that fills the IP, trap and base-info panels.
							String re = action.getStatus(itemString);

							if ("1".equals(re)) 
							{								
								info = _snmpModel.initOne();
								
							} else 
							{
								info = _snmpModel.initTwo();
							}

							ipSetting.macaddress_tf.setText(info.getMacAddress());
							ipSetting.radioButton_dhcp.setSelected(info.isDhcp());
							ipSetting.radioButton_staticIP.setSelected(!info.isDhcp());
							ipSetting.ip.setText(info.getIpAddress());
							ipSetting.mask.setText(info.getMask());
							ipSetting.gateway.setText(info.getGateway());
							trapAddress.trap_jTextField1.setText(info.getTrapip1());
							trapAddress.trap_jTextField2.setText(info.getTrapip2());
							baseInfo.getBaseInfo(info);
							// Keeps this snapshot so ipInfohavechange can tell whether the user
							// edited the IP settings.
							oldIpInfo = info;
							systemManager.setVersionInfo();
							setStatus();
							ipSetting.setDNSValue();

							// Enables every panel and list control, after which restart and
							// set-time are adjusted per customername below.
							setEnabledAll(true);
							
							try{
								
								logger.info(SNMPCustomerConfig.getString("customername"));
							}catch(Exception e){
								e.printStackTrace();
							}
							
							try{
								// For one customername value restart and set-time stay disabled;
								// for any other value they are enabled, and if reading the name
								// throws they are enabled too.
								if(SNMPCustomerConfig.getString("customername").equals("ABB")){	       									
										
										allowrestart_ch.setEnabled(false);
										setTime_bt.setEnabled(false);
									}else{
											
											allowrestart_ch.setEnabled(true);
											setTime_bt.setEnabled(true);
											
									}
							}catch(Exception e){
								e.printStackTrace();	
								allowrestart_ch.setEnabled(true);
								setTime_bt.setEnabled(true);
								logger.info("catch---"+e.getMessage());
							}

							// With DHCP selected, the address, mask and gateway fields are
							// read-only; with a static address they can be edited.
							if (ipSetting.radioButton_dhcp.isSelected()) {
								ipSetting.ip.setEnabled(false);
								ipSetting.mask.setEnabled(false);
								ipSetting.gateway.setEnabled(false);
							} else {
								ipSetting.ip.setEnabled(true);
								ipSetting.mask.setEnabled(true);
								ipSetting.gateway.setEnabled(true);
							}
						
							jTable1.setEnabled(true);
						
						}else if("1".equals(info2.getMulticast())){
							
							System.out.println("========组播===dhcp======"+info2.getDhcpStatus());
							// Locks everything first, then re-enables only the IP-setting
							// controls, scan, the list, add and the table, so for this kind of
							// device only the IP settings can be changed.
							setEnabledAll(false);

							ipSetting.macaddress_tf.setText(info2.getMacAddress());
							
				            // "0" selects static and "1" selects DHCP; any other value leaves both
				            // radio buttons as they were.
				            if ("0".equals(info2.getDhcpStatus())){
								ipSetting.radioButton_dhcp.setSelected(false);
								ipSetting.radioButton_staticIP.setSelected(true);
				            }else if ("1".equals(info2.getDhcpStatus())){	    
								ipSetting.radioButton_dhcp.setSelected(true);
								ipSetting.radioButton_staticIP.setSelected(false);
						    }
							
							// The address field takes the clicked row's address rather than a
							// value read from the device.
							ipSetting.ip.setText(itemString);
							ipSetting.mask.setText(info2.getNetmask());
							ipSetting.gateway.setText(info2.getGateway());	
							trapAddress.trap_jTextField1.setText("");                 // 组播默认为空
							baseInfo.getBaseInfo(itemString,info2);
							
							oldIpInfo2 =info2;
							setStatus();
							
							if (ipSetting.radioButton_dhcp.isSelected()) {
								ipSetting.ip.setEnabled(false);
								ipSetting.mask.setEnabled(false);
								ipSetting.gateway.setEnabled(false);
							} else {
								ipSetting.ip.setEnabled(true);
								ipSetting.mask.setEnabled(true);
								ipSetting.gateway.setEnabled(true);
							}

							jTable1.setEnabled(true);
					        ipSetting.bt_ipSubmit.setEnabled(true);						
							bt_scanSnmp.setEnabled(true);
							
							ipList.setEnabled(true);
							addIP_bt.setEnabled(true);				
							ipSetting.radioButton_dhcp.setEnabled(true);
							ipSetting.radioButton_staticIP.setEnabled(true);	
						
						}


					} catch (Exception e) {
						// Shows the exception text and then message11, and re-enables the table,
						// since the first read path disabled it before reading.
						ShowMsgPane.showMsg(showMsg, e.getLocalizedMessage(), true);
						ShowMsgPane.showMsg(showMsg, "label.message11", true);
						jTable1.setEnabled(true);
					} 	
				}
			}
		});
		
		// Layout runs last, after every component has its text, so pack in showLayout measures
		// final preferred sizes.
		showLayout();
	}

	/**
	 *  设置界面布局
	 */
	private void showLayout(){
		// Left panel: three action rows indented 80 pixels, a separator, the device table at 433
		// pixels wide, the IP list at 175 pixels with three equal-width buttons beside it, and the
		// logo.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
        	jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        	.addGroup(jPanel1Layout.createSequentialGroup()
	        	.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	        	.addGroup(jPanel1Layout.createSequentialGroup()
	        		.addGap(80, 80, 80)                                            
	        		.addComponent(statusLabelC)
	        		.addGap(15, 15, 15)
	        		.addComponent(statusLabelV)
	        		.addGap(35, 35, 35)
	        		.addComponent(allowrestart_ch)
	        		.addGap(15, 15, 15)
	        		.addComponent(restart_bt)
	        	)
	        	.addGroup(jPanel1Layout.createSequentialGroup()
	        		.addGap(80, 80, 80) 
			        	.addComponent(setTime_label)
			        	.addGap(5, 5, 5)
			        	.addComponent(setTime_value)
			        	.addGap(15, 15, 15)
			        	.addComponent(setTime_bt)
		        )
		        .addGroup(jPanel1Layout.createSequentialGroup()
		           	.addGap(80, 80, 80)
	            	.addComponent(Multicast)
	          		.addGap(5, 5, 5)
		          	.addComponent(applyMulticast)
		        )

		        .addGroup(GroupLayout.Alignment.TRAILING,jPanel1Layout.createSequentialGroup()
		            .addContainerGap()
		            .addComponent(jSeparator2, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE)
		        )
		        .addGroup(jPanel1Layout.createSequentialGroup()
		        	.addContainerGap()
		        	.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 433, GroupLayout.PREFERRED_SIZE))
		        	.addGroup(jPanel1Layout.createSequentialGroup()
		            .addGap(64, 64, 64)
		            .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		                .addComponent(bt_scanSnmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                .addComponent(addIP_bt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                .addComponent(delIP_bt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
		        .addGroup(GroupLayout.Alignment.TRAILING,jPanel1Layout.createSequentialGroup()
	        		.addContainerGap()
	        		.addComponent(picture,GroupLayout.DEFAULT_SIZE ,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        		))
        		.addContainerGap()));
		
		// Top to bottom: table 234 pixels tall, status row, set-time row, multicast row,
		// separator, then the list beside its stacked buttons and the logo; the bottom gap may
		// grow.
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 234, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addComponent(restart_bt)
						.addComponent(allowrestart_ch)
						.addComponent(statusLabelV)
						.addComponent(statusLabelC)
					)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)		
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addComponent(setTime_bt)
						.addComponent(setTime_label)
						.addComponent(setTime_value)
					)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
							.addComponent(Multicast)
							.addComponent(applyMulticast)	
					)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup()
							.addGap(4, 4, 4)
							.addComponent(bt_scanSnmp)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(addIP_bt)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(delIP_bt)
						)
						.addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGroup(jPanel1Layout.createSequentialGroup()
							.addContainerGap()
							.addComponent(picture, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						)
						.addContainerGap(20, Short.MAX_VALUE)
					)
		);

		// Right panel: tabs across the full width above the output window.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,jPanel2Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)
					.addContainerGap()
			)
			.addComponent(jPanel7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// The tabs keep a 310-pixel height while the output window takes any extra height.
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 310, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
			)
		);

		// The left panel keeps its preferred width and the right panel takes all extra width when
		// the frame is resized.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addContainerGap()
			)
		);
		// Both panels stretch to the same height.
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE
					))
					.addGap(18, 18, 18)
			)
		);

		// The scroll pane fills the output panel, so showMsg grows with it.
		GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
		jPanel7.setLayout(jPanel7Layout);
		jPanel7Layout.setHorizontalGroup(
			jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE)
		);
		jPanel7Layout.setVerticalGroup(
				jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel7Layout.createSequentialGroup()
						.addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
						.addContainerGap()
				)
		);

		// Sizes the frame to the preferred sizes set above; runSNMPService centres it afterwards.
		pack();
	}

	/**
	 * @param args 命令行参数
	 */
	public static void main(String[] args) 
	{
		// On Windows, when a marker file is missing from the bundled jre folder, that folder is
		// deleted before the frame is built.
		if(SystemUtils.IS_OS_WINDOWS||SystemUtils.IS_OS_WINDOWS_XP){
			String filePath1=System.getProperty("user.dir")+File.separator+"jre"+File.separator+"bin"+File.separator+"Shutdown.dll";
			File file =new File(filePath1);
			if(!file.exists()){
				delJre();
			}
		}
		
		// Class loading has already run the static theme block before this constructor starts.
		SNMPMainJFrame frame = new SNMPMainJFrame();
		frame.runSNMPService();
	}
	/**
	 * Runs rmdir through cmd with the /s and /q switches, which remove the whole folder tree
	 * without prompting. exec returns at once and the process's outcome is not checked.
	 */
	private static void delJre(){  

	   Runtime rt = Runtime.getRuntime();  
		 
	   String path = System.getProperty("user.dir") +File.separator+"jre";
		 
	   logger.info("path:"+path);
	  
	   File f=new File(path);
	   if(f.exists()){
		   String cmd = "cmd /C rmdir /s/q " + path;
		   try{  
			   rt.exec(cmd);  
		   }catch(IOException e){  
		        e.printStackTrace();  
		   }
	   }
	 }
	/**
	 * 启动SNMP服务
	 */
	public void runSNMPService()
	{
		// Steps in order: create the UDP thread object, set title and icon, centre and show the
		// window, start the first scan, then hand the thread the frame and start it. If any step
		// throws, an ACTIVE command is sent over UDP instead.
		try {
			
			MainUDPThread mainthread = new MainUDPThread();
	
			this.setTitle(Config.getString("WinTitle"));
			
			// 定义程序的主图标
			Toolkit tl = Toolkit.getDefaultToolkit();

			this.setIconImage(tl.getImage(SNMPMyConstants.SNMP_IMAGE_PATH));

			// A null argument centres the frame on screen; pack has already given it a size.
			this.setLocationRelativeTo(null);
			this.setVisible(true);
			
			autoRun(getAllIPList());
			
			mainthread.setMainFrame(this);
			
			Thread thread = new Thread(mainthread);
			
			thread.start();
		
		} catch (Exception e) {
			sendUdp(MainUDPThread.ACTIVE);
		}
	}
	
	/**
	 * Passing an empty list clears both the rows and ipStrList and leaves the headers.
	 */
	public void clearTable(){

		List<SNMPInfo> list = new ArrayList<SNMPInfo>();
		setTableData(list);
	}
	
	public List<String> getAllIPList(){
		List<String> list = new ArrayList<String>();
		String ip;
		for (int i = 0; i < ipListModel.toArray().length; i++) {
			ip = ipListModel.toArray()[i].toString();
			
			if (ip.split("\\.").length <= 3) {
				for (int item = 1; item < 255; item++) {
					list.add(ip + "." + item);
				}
			} else {

				list.add(ip);
			}
			
		}
		return list;
	}
	
	/**
	 * Clears the table and panels and locks the controls, then starts SearchIP on the given
	 * targets with its third flag false. Nothing here unlocks the controls; afterScanSetEnable
	 * re-enables the list controls and table.
	 */
	public void autoRun(List<String> ipList) {

		clearTable();
		clearValue();
		setEnabledAll(false);
		
		SearchIP search = new SearchIP(ipList, _snmpModel, false);
		search.start();
	}
	
	
	public void setStatus()
	{
		// Queries the model's local IP and shows the reply; null, an empty reply or an IOException
		// all show "---".
		SearchAction action = new SearchAction(_snmpModel.getLocalIP());
		action.setShowMsg(showMsg);
		try {
			String re = action.getStatus(_snmpModel.getLocalIP());
			
			if (re != null && !"".equals(re))
			{
			
				statusLabelV.setText(re);
				
			} else
			{
			
				statusLabelV.setText("---");
			}
		
		} catch (IOException e) {

			statusLabelV.setText("---");
		}

	}
	
	public void setEnabledAll(boolean enable){
		
			// Toggles all five panels plus add, list, table and scan. Delete, restart, set-time
			// and the MAC controls are not changed here, so each keeps its own enable rule.
			baseInfo.setEnabledAll(enable);
			ipSetting.setEnabledAll(enable);
			onlineUpgrade.setEnabledAll(enable);
			systemManager.setEnabledAll(enable);
			trapAddress.setEnabledAll(enable);

			addIP_bt.setEnabled(enable);
			ipList.setEnabled(enable);
			jTable1.setEnabled(enable);
			bt_scanSnmp.setEnabled(enable);
	}

	public void afterScanSetEnable(){

		// Re-enables only the list controls and the table; the panels stay locked until a row is
		// clicked and read.
		addIP_bt.setEnabled(true);
		ipList.setEnabled(true);
		jTable1.setEnabled(true);
		bt_scanSnmp.setEnabled(true);
}

	public void clearValue(){

		// Blanks every panel and the status label and locks the actions tied to one device, which
		// come back only after a device is read from the table.
		baseInfo.clearValue();
		ipSetting.clearValue();
		onlineUpgrade.clearValue();
		systemManager.clearValue();
		trapAddress.clearValue();
		
		statusLabelV.setText("---");
		allowrestart_ch.setSelected(false);
		changeMac.setSelected(false);
		changeMac.setEnabled(false);
		allowrestart_ch.setEnabled(false);
		setTime_bt.setEnabled(false);
		
		delIP_bt.setEnabled(false);
		restart_bt.setEnabled(false);
		submitmac_bt.setEnabled(false);
											
	}
	
	public boolean ipInfohavechange(IpInfo ipinfo,SNMPInfo ipinfo2){
		
		if ("0".equals(ismulticast))
		{			
			if (oldIpInfo.isDhcp() != ipinfo.isDhcp()){

					return true;
				}
			
			if (!oldIpInfo.getIpAddress().equalsIgnoreCase(ipinfo.getIpAddress())) {			

					return true;
				}
			
			if (!oldIpInfo.getMask().equalsIgnoreCase(ipinfo.getMask())){

					return true;
				}
			
			if (!oldIpInfo.getGateway().equalsIgnoreCase(
					ipinfo.getGateway())) {

					return true;
				}
			
		}else if ("1".equals(ismulticast)){	

			 // For a multicast device DHCP is compared through ipinfo2, while address, mask and
			 // gateway come from ipinfo.
			 if (!oldIpInfo2.getDhcpStatus().equalsIgnoreCase(ipinfo2.getDhcpStatus())){

					return true;
				}
		
			 if (!oldIpInfo2.getIpAddress().equalsIgnoreCase(ipinfo.getIpAddress())){	

					return true;
				}
			 
			 if (!oldIpInfo2.getNetmask().equalsIgnoreCase(ipinfo.getMask())){  

					return true;
				}
			 
			 if (!oldIpInfo2.getGateway().equalsIgnoreCase(ipinfo.getGateway())) {
					
					return true;
				}
			
			}
		
		return false;
	}
	
	public static void openURL(String url) {         
        String osName = System.getProperty("os.name");         
        try {               
        	
        	 // On Mac the FileManager openURL method is called by reflection, so this class loads
        	 // on other platforms where that class is absent.
        	 if (osName.startsWith("Mac OS")) {       
                Class<?> fileMgr = Class.forName("com.apple.eio.FileManager");                            
                Method openURL = fileMgr.getDeclaredMethod("openURL", new Class[] {String.class});                 
                openURL.invoke(null, new Object[] {url});     
            
       }else if(osName.startsWith("Windows")){

    	   openWindowURL(url);
       }else { //assume Unix or Linux                  
                     // Otherwise each listed browser is probed in order and the first found is
                     // started with the URL; if none is found, nothing opens and no message is
                     // shown.
                     String[] browsers = {                                             
		                    	"firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape"};                               
                     String browser = null;                   
                     // waitFor blocks until the which process exits, and exit code 0 means the
                     // command was found on the path.
                     for (int count = 0; count < browsers.length && browser == null; count++)    {
                            if (Runtime.getRuntime().exec(                                              
                            new String[] {"which", browsers[count]}).waitFor() == 0)   
                            browser = browsers[count]; 
                            
                     }
                           
                     if (browser != null){                                            
                          Runtime.getRuntime().exec(new String[] {browser, url});           
                   }                            
          }
         
           }catch (Exception ex) {
        	   ex.printStackTrace();                  
           }         
	}
       private static void openWindowURL(String url){
    	// Runs a helper executable with openurl and the trimmed URL, taken from the openJDK
    	// folder, or from the bundled jre folder when its marker file exists. A failed start is
    	// printed and logged only.
    	String filePath=System.getProperty("user.dir")+File.separator+"openJDK"+File.separator+"bin"+File.separator+"ShutDownExe.exe openurl "+url.trim();
    	   
    	String filePath1=System.getProperty("user.dir")+File.separator+"jre"+File.separator+"bin"+File.separator+"Shutdown.dll";
		File file =new File(filePath1);
		if(file.exists()){
    	filePath =System.getProperty("user.dir")+File.separator+"jre"+File.separator+"bin"+File.separator+"ShutDownExe.exe openurl "+url.trim();
		}
		
		logger.info(filePath);
   	try {
			Runtime.getRuntime().exec(filePath);
		} catch (IOException e) {

			e.printStackTrace();
			logger.info(e.getMessage());
		}
   	
       }
       
       public void changeLang(){
    	   
       }
       
       public static boolean isWindowsOS(){
   		boolean isWindowsOS = false;
   		String osName = System.getProperty("os.name");
   		// Case-insensitive match on the os.name property; getAllLocalHostIP uses it to skip the
   		// network-interface pass on Windows.
   		if(osName.toLowerCase().indexOf("windows")> -1){
   			isWindowsOS = true;
   		}
   		return isWindowsOS;
   	}
}
