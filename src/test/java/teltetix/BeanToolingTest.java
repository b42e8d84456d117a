/*
 * Checks the bean tooling around Ipinfo. Introspection must report 36 properties, a dedicated
 * editor for About and for RuntimeLicense, a setter for hostName, no setter for adapterCount, and
 * both icon kinds. The About editor must show Ipinfo's about text, refuse typed text, and offer a
 * JEditorPane whose text starts with "Contacting". RuntimeLicense must ignore an empty value and
 * clear on "-".
 */
package teltetix;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JEditorPane;
import org.junit.jupiter.api.Test;

class BeanToolingTest {

  @Test
  void beanInfoDescribesEveryPropertyAndLoadsBothIcons() throws Exception {
    BeanInfo info = Introspector.getBeanInfo(Ipinfo.class);
    Map<String, PropertyDescriptor> byName = new HashMap<>();
    for (PropertyDescriptor p : info.getPropertyDescriptors()) {
      byName.put(p.getName(), p);
    }
    // The count includes About and RuntimeLicense, whose names keep their upper-case first letter
    // here.
    assertEquals(36, byName.size());
    assertEquals(IpinfoAboutPropertyEditor.class, byName.get("About").getPropertyEditorClass());
    assertEquals(IpinfoRuntimeLicensePropertyEditor.class, byName.get("RuntimeLicense").getPropertyEditorClass());
    assertNotNull(byName.get("hostName").getWriteMethod());
    assertNull(byName.get("adapterCount").getWriteMethod());
    assertNotNull(info.getIcon(BeanInfo.ICON_COLOR_16x16));
    assertNotNull(info.getIcon(BeanInfo.ICON_MONO_32x32));
  }

  @Test
  void aboutEditorShowsTheAboutTextAndItsPane() {
    IpinfoAboutPropertyEditor editor = new IpinfoAboutPropertyEditor();
    assertEquals(new Ipinfo().getAbout(), editor.getAsText());
    assertThrows(IllegalArgumentException.class, () -> editor.setAsText("typed"));
    assertTrue(editor.supportsCustomEditor());
    assertTrue(((JEditorPane) editor.getCustomEditor()).getText().startsWith("Contacting"));
  }

  @Test
  void runtimeLicenseIsEmptyWithoutALicenceAndKeepsAnExplicitOne() {
    Ipinfo ipinfo = new Ipinfo();
    assertEquals("", ipinfo.getRuntimeLicense());
    ipinfo.setRuntimeLicense("explicit");
    // An empty string leaves the earlier licence in place.
    ipinfo.setRuntimeLicense("");
    assertEquals("explicit", ipinfo.getRuntimeLicense());
    // "-" is the value that clears the licence.
    ipinfo.setRuntimeLicense("-");
    assertEquals("", ipinfo.getRuntimeLicense());

    IpinfoRuntimeLicensePropertyEditor editor = new IpinfoRuntimeLicensePropertyEditor();
    editor.setValue("explicit");
    assertEquals("explicit", editor.getAsText());
  }
}
