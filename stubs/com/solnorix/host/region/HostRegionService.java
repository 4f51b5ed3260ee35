package com.solnorix.host.region;

import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's region dictionary ("HostRegionService"), with a small sample of
 * provinces (2-digit ids), cities (4 digits) and districts (6 digits). call("getRegion", id) gives
 * the region or null; call("getChildren", id) a new list of its children (id 0: the provinces).
 */
public class HostRegionService implements IService {
    /** id|name|latitude x 1e6|longitude x 1e6 */
    private static final String DATA = ""
            + "11|北京|39904200|116407400\n"
            + "1101|北京市|39904200|116407400\n"
            + "110101|东城区|39928800|116416000\n"
            + "110105|朝阳区|39921500|116443200\n"
            + "31|上海|31230400|121473700\n"
            + "3101|上海市|31230400|121473700\n"
            + "310101|黄浦区|31231700|121484600\n"
            + "33|浙江|30274100|120155100\n"
            + "3301|杭州市|30274100|120155100\n"
            + "330102|上城区|30242600|120169300\n"
            + "330106|西湖区|30259700|120130000\n"
            + "3302|宁波市|29868300|121544000\n"
            + "330203|海曙区|29859800|121550700\n"
            + "42|湖北|30592800|114305500\n"
            + "4201|武汉市|30592800|114305500\n"
            + "420102|江岸区|30600000|114309000\n"
            + "44|广东|23129100|113264400\n"
            + "4401|广州市|23129100|113264400\n"
            + "440103|荔湾区|23125900|113244200\n"
            + "4403|深圳市|22543100|114057900\n"
            + "440304|福田区|22541000|114050000\n";

    private final Map<Long, Region> regions = new LinkedHashMap<>();

    public HostRegionService() {
        for (String line : DATA.split("\n")) {
            String[] f = line.split("\\|");
            Region region = new Region(Long.parseLong(f[0]), f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]));
            regions.put(region.getId(), region);
        }
    }

    @Override
    public Object call(String method, Object... args) throws MethodNotFoundException {
        long id = ((Number) args[0]).longValue();
        if ("getRegion".equals(method)) {
            return regions.get(id);
        }
        if ("getChildren".equals(method)) {
            List<Region> children = new ArrayList<>();
            for (Region region : regions.values()) {
                if (id == 0 ? region.getId() < 100 : region.getId() / 100 == id) {
                    children.add(region);
                }
            }
            return children;
        }
        throw new MethodNotFoundException(method);
    }
}
