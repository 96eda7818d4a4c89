/*
 * Checks the natural order of PortBean, in which a few known port names come first in a fixed
 * ranking.
 */
package dalveza.esp.webadmin.beans;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PortBeanTest
{
    @Test
    public void knownPortsComeFirstThenTheRestByName()
    {
        List<PortBean> ports = new ArrayList<PortBean>();
        for (String name : new String[] {"esp.port.zeta", "esp.port.webservice", "esp.port.alpha",
            "esp.port.http", "esp.port.admin-web-app"})
        {
            ports.add(new PortBean(name, "1"));
        }
        Collections.sort(ports);
        List<String> names = new ArrayList<String>();
        for (PortBean port : ports)
        {
            names.add(port.portDescription);
        }
        // The three known names keep their own ranking, which is not alphabetical. The two
        // remaining names follow by name, alpha before zeta.
        assertEquals(Arrays.asList("esp.port.http", "esp.port.admin-web-app", "esp.port.webservice",
            "esp.port.alpha", "esp.port.zeta"), names);
    }
}
