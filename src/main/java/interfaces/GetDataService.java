/*
 * Retrofit API with one login POST; it sends a map body and returns the unparsed response.
 */
package interfaces;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GetDataService {

    @POST("inc/site.inc.web.php?xAction=userLogin")
    retrofit2.Call<okhttp3.ResponseBody> userLogin(@Body HashMap<String,Object> map);

}
