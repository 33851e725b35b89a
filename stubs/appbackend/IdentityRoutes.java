// Stand-in for the app backend's identity endpoints, part of AppBackendServer. It keeps the verified
// ID numbers (with the real name and the user who verified them) and the CA's authorisation codes of
// its sample people (getCAUserInfo: the person a code stands for). An ID number is checked by its
// format and check digit (code 4299262264315 when wrong); one already verified is told apart (exist,
// code 4299262264305, or a refusal); a submission needs both sides of the ID card uploaded.
package appbackend;

import static appbackend.AppBackendServer.fail;
import static appbackend.AppBackendServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.BiFunction;

final class IdentityRoutes {
    private final JSONObject data = JSON.parseObject(DATA);
    /** ID number -> {realName, userId} */
    private final JSONObject verified = data.getJSONObject("verified");
    private final JSONObject authCodes = data.getJSONObject("authCodes");

    IdentityRoutes(FileRoutes files, Map<String, BiFunction<Map<String, String>, JSONObject, Object>> routes) {
        routes.put("/user/checkIdCard", (q, b) -> {
            String id = b.getString("idCard");
            return !valid(id) ? invalid() : ok(null).fluentPut("code", 0).fluentPut("exist", verified.containsKey(id));
        });
        routes.put("/user/submitIdCard", (q, b) -> {
            String id = b.getString("idCard");
            if (!valid(id)) {
                return invalid();
            }
            if (verified.containsKey(id)) {
                return fail("身份证号已存在").fluentPut("code", 4299262264305L);
            }
            if (!files.uploaded(b.getString("idCardFrontResourceId")) || !files.uploaded(b.getString("idCardBackResourceId"))) {
                return fail("请上传身份证正反面");
            }
            verified.put(id, new JSONObject().fluentPut("realName", b.getString("name")));
            return ok(null).fluentPut("code", 0);
        });
        BiFunction<Map<String, String>, JSONObject, Object> exists = (q, b) -> {
            String id = q.get("idNumber");
            return !valid(id) ? invalid() : verified.containsKey(id) ? fail("该身份证号已认证") : ok(null);
        };
        routes.put("/user/checkIdNumberExist", exists);
        routes.put("/checkIdNumberExist", exists);
        routes.put("/user/getCAUserInfo", (q, b) -> {
            JSONObject person = authCodes.getJSONObject(String.valueOf(q.get("code")));
            return person == null ? fail("授权码无效") : ok(person);
        });
        BiFunction<Map<String, String>, JSONObject, Object> certify = (q, b) -> {
            String id = b.getString("idNumber");
            String user = b.getString("userId");
            JSONObject known = verified.getJSONObject(String.valueOf(id));
            if (user == null || user.isEmpty()) {
                return fail("用户未登录");
            }
            if (!valid(id)) {
                return invalid();
            }
            if (known != null && !user.equals(known.getString("userId"))) {
                return fail("您的身份证号在系统中已存在");
            }
            for (String side : new String[]{"idCardFrontResourceId", "idCardBackResourceId"}) {
                if (b.containsKey(side) && !files.uploaded(b.getString(side))) {
                    return fail("请上传身份证正反面");
                }
            }
            verified.put(id, new JSONObject().fluentPut("realName", b.getString("realName")).fluentPut("userId", user));
            return ok(null);
        };
        routes.put("/user/addUserCertification", certify);
        routes.put("/app/addUserCertification", certify);
    }

    private static JSONObject invalid() {
        return fail("身份证号不合法").fluentPut("code", 4299262264315L);
    }

    /** 15 digits, or 17 digits and the check digit of their weighted sum (weights 2^(17-i) mod 11). */
    private static boolean valid(String id) {
        if (id == null || !id.matches("\\d{15}|\\d{17}[0-9Xx]")) {
            return false;
        }
        if (id.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static final String DATA = """
        {"verified": {"310101198505120026": {"realName": "李四", "userId": "u2"}},
         "authCodes": {"AUTH-ZS": {"name": "张三", "id_no": "110101199003070011"},
                       "AUTH-LS": {"name": "李四", "id_no": "310101198505120026"}}}
        """;
}
