/*
 * Customizes the JasperReports viewer so its print button downloads the report from a server URL,
 * prints it, then closes the surrounding window. The constructor removes the save button, widens
 * the print button, replaces its listeners with one that calls printReport, and maps Enter and
 * arrow keys pressed on that button to other toolbar buttons. printReport downloads only on the
 * first click, while reRequest is true, and keeps the result in obj for reuse. The isPrint value
 * decides whether the download is a single JasperPrint or a List whose entry at index is printed.
 */
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JRViewer;

public class JRViewerSimple extends JRViewer {

	private JasperPrint printReport;
	private URL url;
	/**
	 * Holds the last object loaded from the server: a JasperPrint on the yes/no path and a List of
	 * JasperPrint otherwise; it is reused while reRequest is false.
	 */
	private Object obj;
	private String isprint;
	private String strurl;
	/**
	 * Starts true so the first print click downloads the report; the click handler sets it to
	 * false after that call.
	 */
	private boolean reRequest = true;
	private int index;
	
	public JRViewerSimple(JasperPrint jasperPrint, String isPrint,String strURL,int num) {
		super(jasperPrint);
		printReport = jasperPrint;
		isprint = isPrint;
		strurl = strURL;
		index = num;
		tlbToolBar.remove(btnSave); //这一行是干掉原来的“保存”按钮
		Rectangle rect = btnPrint.getBounds();
		double width = rect.getWidth();
		double x = rect.getX();
		double y = rect.getY();
		double height = rect.getHeight();
		// Only the width is doubled, e.g. a 23-wide button becomes 46, while position and height
		// stay the same.
		rect.setRect(x, y, width + width, height);
		
		btnPrint.setBounds(rect); //这一行是修改“打印”按钮的宽度,让按钮的内容完全显示
		// Every existing listener is removed first, including the viewer's own print action, so a
		// click runs only the handler added below.
		ActionListener[] ls = btnPrint.getActionListeners();
		for(int i=0; i<ls.length; i++){
			btnPrint.removeActionListener(ls[i]);
		}
		
		btnPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				printReport(printReport, isprint, strurl, index, reRequest);
				reRequest = false;
				// 关闭承载该查看器的窗口
				JFrame frame =(JFrame)btnPrint.getParent().getParent().getParent().getParent().getParent().getParent();
				frame.dispose();
			}
		});
		
		btnPrint.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent e) {
				// These keys act only while the print button has focus: Enter prints, left and
				// right change page, and up and down zoom.
				switch(e.getKeyCode()){
					case KeyEvent.VK_ENTER:  // Enter 
						btnPrint.doClick();
						break;
					case KeyEvent.VK_LEFT: // ←
						btnPrevious.doClick();
						break;
					case KeyEvent.VK_UP: // ↑
						btnZoomIn.doClick();
						break;
					case KeyEvent.VK_RIGHT: //→
						btnNext.doClick();
						break;
					case KeyEvent.VK_DOWN: //↓
						btnZoomOut.doClick(); 
						break;
					default:
								
				}
			}

			public void keyReleased(KeyEvent e) {
				
			}

			public void keyTyped(KeyEvent e) {
				
			}
			
		});
	}
	
	/**
	 * 根据打印标记重新请求报表数据并打印
	 */
	@SuppressWarnings({ "unchecked" })
	private void printReport(JasperPrint printReport, String isPrint,
			String strURL,int index, boolean reRequest) {
		try {
			// The comparison ignores case, so "YES" or "No" also take the single-report path.
			if (isPrint.equalsIgnoreCase("yes") || isPrint.equalsIgnoreCase("no")) {
				if (reRequest) {
					// The print URL differs from the view URL only in this parameter, e.g.
					// ...isPrint=no&... becomes ...isPrint=yes&...; a URL that already has
					// isPrint=yes is left unchanged.
					strURL=strURL.replace("isPrint=no","isPrint=yes");
					url = new URL(strURL);
					obj = JRLoader.loadObject(url);
				}
				if (obj == null) {
					JOptionPane.showMessageDialog(this,"很抱歉，服务器应用程序忙，请稍候再打印！");
				} else {
					// A report with zero pages prints nothing and shows no message.
					if(((JasperPrint)obj).getPages().size()>=1){
						// If the URL contains &defaultPrinter=no, the print dialog is shown;
						// otherwise the report goes straight to the default printer.
						if (strURL.indexOf("&defaultPrinter=no") != -1) { 
							JasperPrintManager.printReport((JasperPrint) obj, true); 
						 } else { 
							 JasperPrintManager.printReport((JasperPrint) obj, false); 
						 } 
						JOptionPane.showMessageDialog(this, "打印成功！", "打印信息",
								JOptionPane.INFORMATION_MESSAGE);
					}
				} 
			}else {
				if (reRequest) {
					strURL=strURL.replace("isPrint=UserCertificateno","isPrint=UserCertificateyes");
					url = new URL(strURL);
					obj = JRLoader.loadObject(url);
				}
				if (obj == null) {
					JOptionPane.showMessageDialog(this,"很抱歉，服务器应用程序忙，请稍候再打印！");
				} else {
					// On this path the server returns a list, and index picks one report from it,
					// e.g. index 0 prints the first.
					List list = (List)obj;
						
						if (strURL.indexOf("&defaultPrinter=no") != -1) { 
							JasperPrintManager.printReport((JasperPrint)list.get(index), true); 
						 } else { 
							 JasperPrintManager.printReport((JasperPrint)list.get(index), false); 
						 } 
						JOptionPane.showMessageDialog(this, "打印成功！", "打印信息",
								JOptionPane.INFORMATION_MESSAGE);
				}
			}

		} catch (JRException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "很抱歉，服务器应用程序忙，请稍候再打印！");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "很抱歉，服务器应用程序忙，请稍后再打印！");
		}
	}

}
