/*
 * Declares an empty public class with no fields or methods.
 */
package cn.com.sellato.view.panel;

public class SSHSetingPanel {
}
