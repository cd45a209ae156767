/*
 * Builds a fixed-size About dialog whose contents depend on the configured customer name. It shows
 * that name, the configured version, a link label and a trademark line, plus a logo from the
 * console images folder for two customer names. All widgets are created and laid out once, from
 * the constructor, through initComponents. The OK button's listener calls jButton1ActionPerformed,
 * which disposes the dialog. Two panels share the content pane: the text block at the top and the
 * button panel in the center.
 */
package cn.com.sellato.dialog;

import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.componet.AAPanel;
import cn.com.sellato.componet.LinkLabel;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.utilities.SNMPMyConstants;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;

public class AboutJDialog extends JDialog {
	private static final long serialVersionUID = 4270317118654523079L;
	private JButton jButton1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private LinkLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JPanel jPanel1;
	private JPanel jPanel2;
	/**
	 * These are the default values passed to the link label. Both are replaced for one customer
	 * name, so they must be settled before jLabel3 is created.
	 */
	private String linkStr="http://www.downloads.example/";
	private String link="http://www.downloads.example/";
	private JLabel picture;

	/**
	 * The modal flag decides whether showing the dialog blocks its owner frame. aboutStr becomes
	 * the window title, applied at the very end of initComponents.
	 */
	public AboutJDialog(JFrame frame, boolean modal, String aboutStr) {
		super(frame, modal);
		initComponents(aboutStr);
	}

	/**
	 * Creates every widget, then applies the customer-specific link, logo and link visibility,
	 * lays out both panels and packs. This order matters because pack sizes the window from the
	 * components and layouts already in place.
	 */
	private void initComponents(String aboutStr) {
		this.jPanel1 = new AAPanel();
		this.jButton1 = new AAButton();
		this.jPanel2 = new AAPanel();
		this.jLabel1 = new AALabel();
		this.jLabel2 = new AALabel();
		if(Config.getString("customername").equals("NetGuard Pro"))
		{
			linkStr="http://www.partner.example ";
			link="http://www.partner.example";
		}
		this.jLabel3 = new LinkLabel(linkStr,link);
		this.jLabel4 = new AALabel();
		this.jLabel5 = new AALabel();
		this.jLabel6 = new AALabel();
		this.jLabel7 = new AALabel();
		this.picture = new JLabel();
		// Only these two customer names get a logo and dispose-on-close. For any other name the
		// picture label stays empty and the dialog keeps JDialog's default close operation.
		if(Config.getString("customername").equals("NetGuard Pro"))
		{
			String imgpath="console"+File.separator+"images"+File.separator+"NetGuard-Logo.png";
	        ImageIcon icon = new ImageIcon(imgpath);
	        this.picture.setIcon(icon);
	        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		}
		if(Config.getString("customername").equals("Schneider"))
		{
			String imgpath="console"+File.separator+"images"+File.separator+"SE.png";
	        ImageIcon icon = new ImageIcon(imgpath);
	        this.picture.setIcon(icon);
	        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		}
		this.jButton1.setText("OK");
		this.jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AboutJDialog.this.jButton1ActionPerformed(evt);
			}
		});
		// Any exception raised while checking the customer name is swallowed, which leaves the
		// link label at its default visibility.
		try{
			if(Config.getString("customername").equals("NEXTVisionPro")){
				this.jLabel3.setVisible(false);
			}else{
				this.jLabel3.setVisible(true);
			}
		}catch(Exception ex){}

		// Right-aligns the OK button, with a stretchable gap of at least 310 pixels before it and
		// a fixed 39-pixel gap after it.
		GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
		this.jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap(310, Short.MAX_VALUE)
										.addComponent(this.jButton1)
										.addGap(39, 39, 39)));

		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(this.jButton1)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		getContentPane().add(this.jPanel1, BorderLayout.CENTER);
		this.jLabel1.setText(Config.getString("customername"));
		this.jLabel2.setText(Config.getString("Version"));
		this.jLabel6
				.setText("Java and OpenJDK are trademarks or registered trademarks of Oracle and/or its affiliates.");
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
	        jPanel2.setLayout(jPanel2Layout);
	        // The logo is indented by 120 pixels, and the name and version share one row separated
	        // by an unrelated gap. The link and trademark lines follow in the same left-aligned
	        // column, and the false flag keeps that column from stretching to the panel width.
	        jPanel2Layout.setHorizontalGroup(
	            jPanel2Layout.createParallelGroup(Alignment.LEADING)
	                .addGroup(jPanel2Layout.createSequentialGroup()
	                    .addContainerGap()
	                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
	                    	.addGroup(jPanel2Layout.createSequentialGroup()
	        	                    .addGap(120)
	        	                    .addComponent(picture))
	                        .addGroup(jPanel2Layout.createSequentialGroup()
	                            .addComponent(jLabel1)
	                            .addPreferredGap(ComponentPlacement.UNRELATED)
	                            .addComponent(jLabel2))
	                        .addComponent(jLabel3)
	                        .addComponent(jLabel6))
	                    .addContainerGap(40, Short.MAX_VALUE))
	        );
	        // Rows stack below a 23-pixel top gap: the logo, then the name and version on a shared
	        // baseline, then the link. A further 15 pixels plus related gaps come before the
	        // trademark line.
	        jPanel2Layout.setVerticalGroup(
	            jPanel2Layout.createParallelGroup(Alignment.LEADING)
	                .addGroup(jPanel2Layout.createSequentialGroup()
	                	.addGap(23, 23, 23)
	                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
	                    		.addComponent(picture))
	                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
	                        .addComponent(jLabel1)
	                        .addComponent(jLabel2))
	                    .addPreferredGap(ComponentPlacement.RELATED)
	                    .addComponent(jLabel3)
	                    .addPreferredGap(ComponentPlacement.RELATED)
	                    .addGap(15, 15, 15)
	                    .addPreferredGap(ComponentPlacement.RELATED)
	                    .addComponent(jLabel6)
	                    .addPreferredGap(ComponentPlacement.RELATED)
	                    .addContainerGap(19, Short.MAX_VALUE))
	        );

		getContentPane().add(this.jPanel2, BorderLayout.PAGE_START);

		// Packing before setResizable(false) fixes the dialog at its packed preferred size.
		pack();
		setResizable(false);
		Toolkit tl = Toolkit.getDefaultToolkit();
		setIconImage(tl.getImage(SNMPMyConstants.SNMP_IMAGE_PATH));

		setTitle(aboutStr);
	}

	/**
	 * This can also be called directly to close the dialog; dispose releases its native window
	 * resources.
	 */
	public void jButton1ActionPerformed(ActionEvent evt) {
		dispose();
	}
}
