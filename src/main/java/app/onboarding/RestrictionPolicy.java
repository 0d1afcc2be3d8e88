/*
 * Holds editable restriction settings and writes them back into the JSON string they were created
 * with. toJson parses that string and replaces the schedules array. It then updates the package
 * lists, daily limit, domain list and volume cap in turn, each step reparsing the previous step's
 * output string.
 */
package app.onboarding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.dalvenex.app.core.Schedule;

public final class RestrictionPolicy {
    public final String json;
    public final ArrayList schedules;
    public final Set blockedPackages;
    /**
     * Mutable, like maxVolume and enabled. A null here removes daily_limit_minutes from the output
     * instead of writing a null value.
     */
    public Integer dailyLimitMinutes;
    public final Set allowedPackages;
    public final Set blockedDomains;
    public Integer maxVolume;
    public boolean enabled;

    public RestrictionPolicy(final String json, final ArrayList schedules, final Set blockedPackages, final Integer dailyLimitMinutes, final Set allowedPackages, final Set blockedDomains, final Integer maxVolume) {
        this.json = json;
        this.schedules = schedules;
        this.blockedPackages = blockedPackages;
        this.dailyLimitMinutes = dailyLimitMinutes;
        this.allowedPackages = allowedPackages;
        this.blockedDomains = blockedDomains;
        this.maxVolume = maxVolume;
    }

    public final String toJson() {
        try {
            final String json = this.json;
            final ArrayList<Schedule> schedules = this.schedules;
            final JSONObject jsonObject = new JSONObject(json);
            final JSONArray jsonArray = new JSONArray();
            for (final Schedule schedule : schedules) {
                final JSONObject scheduleObject = new JSONObject();
                final int startMinutes = schedule.getStartMinutes();
                // Minutes become zero-padded hours and minutes under Locale.ROOT, so 545 gives
                // "09:05". Values of 1440 or more are not wrapped: 1500 gives "25:00".
                final JSONObject withStart = scheduleObject.put("start", (Object)String.format(Locale.ROOT, "%02d:%02d", Arrays.copyOf(new Object[] { startMinutes / 60, startMinutes % 60 }, 2)));
                final int endMinutes = schedule.getEndMinutes();
                jsonArray.put((Object)withStart.put("end", (Object)String.format(Locale.ROOT, "%02d:%02d", Arrays.copyOf(new Object[] { endMinutes / 60, endMinutes % 60 }, 2))).put("days", (Object)new JSONArray(x3.l_2.a0((Iterable)schedule.getDays()))));
            }
            // The array built above replaces whatever schedules value json already held.
            jsonObject.put("schedules", (Object)jsonArray);
            final String schedulesJson = jsonObject.toString();
            L3.l_2.d((Object)schedulesJson, "toString(...)");
            // replaceJsonArray is applied to blocked_packages first and then to allowed_packages,
            // each time on the string returned by the previous call.
            final String withPackages = ActionRunnerAlt.replaceJsonArray(ActionRunnerAlt.replaceJsonArray(schedulesJson, "blocked_packages", this.blockedPackages), "allowed_packages", this.allowedPackages);
            final Integer dailyLimitMinutes = this.dailyLimitMinutes;
            final JSONObject jsonObject2 = new JSONObject(withPackages);
            // A null limit deletes the key; JSONObject.remove on an absent key leaves the object
            // as it was.
            if (dailyLimitMinutes == null) {
                jsonObject2.remove("daily_limit_minutes");
            }
            else {
                jsonObject2.put("daily_limit_minutes", (int)dailyLimitMinutes);
            }
            final String limitJson = jsonObject2.toString();
            L3.l_2.d((Object)limitJson, "toString(...)");
            final String withDomains = ActionRunnerAlt.replaceJsonArray(limitJson, "blocked_domains", this.blockedDomains);
            final Integer maxVolume = this.maxVolume;
            final JSONObject jsonObject3 = new JSONObject(withDomains);
            if (maxVolume == null) {
                jsonObject3.remove("max_volume");
            }
            else {
                jsonObject3.put("max_volume", (int)maxVolume);
            }
            final String result = jsonObject3.toString();
            L3.l_2.d((Object)result, "toString(...)");
            return result;
        }
        catch (final Throwable throwable) {
            throw RestrictionPolicy.<RuntimeException>rethrow(throwable);
        }
    }

    // Rethrows checked exceptions from the JSON calls without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable propagates as is and no
        // RuntimeException is ever returned.
        throw (T)thrown;
    }
}
