/*
 * Runnable that onHandleIntent posts to the main handler with a 1.5 s delay; it calls
 * requestCityList.
 */
package com.valsazo.service;

class CityListRequestTask
        implements Runnable
{

    CityListRequestTask(LocationService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        service.requestCityList();
    }

    final LocationService service;
}
