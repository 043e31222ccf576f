/*
 * Retrofit endpoint declarations: most calls POST a JSON body to a path resolved against the
 * client's base URL, while addUser.php and the two lib GETs pass their inputs as query parameters.
 * Each method returns a Call that the caller must enqueue or execute.
 */
package seba.assam.shiksha.rest

import results.shiksha.model.ClassReponse
import results.shiksha.model.MobileInput
import results.shiksha.model.MobileResponse
import results.shiksha.model.RegistrationInput
import results.shiksha.model.RegistrationResponse
import results.shiksha.model.cityResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import seba.assam.shiksha.LoginResponse
import seba.assam.shiksha.model.CareerGuidInfoInput
import seba.assam.shiksha.model.CareerGuidInfoResponse
import seba.assam.shiksha.model.CareerInputResponse
import seba.assam.shiksha.model.CareerSubmitResponse
import seba.assam.shiksha.model.NewApiInput
import seba.assam.shiksha.model.NewResponse

interface ApiInterface {

    @POST("Register/capture-lead")
    fun postRegister( @Body registrationInput: RegistrationInput): Call<RegistrationResponse>


    @POST("Mobi/app-lead")
   fun newpost(@Body newApiInput: NewApiInput): Call<NewResponse>


    @POST("Register/update-lead")
    fun careersubmit(@Body careersubmitinput: CareerInputResponse): Call<CareerSubmitResponse>


    /**
     * Used by DashBoardNew to fetch the full name for the stored mobile number.
     */
    @POST("Register/getleadinfo")
    fun leadinfo(@Body carerinput: CareerGuidInfoInput): Call<CareerGuidInfoResponse>


    @POST("Register/check-mobile")
    fun mobileVerifiy(@Body mobileInput: MobileInput): Call<MobileResponse>


    /**
     * Retrofit leaves out any of these query parameters whose value is null.
     */
    @POST("api/addUser.php")
    fun getResponse(@Query("mobileno") mobileno : String?,
                    @Query("gcmid") gcmid : String?,
                    @Query("examboard") examboard : String?): Call<LoginResponse>


    @GET("lib/getcourse")
    fun getClassList():
            Call<ClassReponse>


    /**
     * cityname is URL-encoded by Retrofit and sent as the lookup term.
     */
    @GET("lib/findcity")
    fun getCityList(@Query("cityname") cityname: String?):Call<cityResponse>

}
