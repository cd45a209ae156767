package cn.com.sellato.componet;

import java.awt.Font;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A component whose texts are language keys. Every instance adds itself to compList, and a
 * language switch calls changeLang on each of them.
 */
public interface I18NListener {

	List<I18NListener> compList = new CopyOnWriteArrayList<I18NListener>();

	Font font12 = new Font("Dialog", Font.PLAIN, 12);

	I18NBundle bd = new I18NBundle();

	void changeLang();
}
